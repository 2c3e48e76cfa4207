/*
 * Binds the views of DetalsFragment's details layout to its fields and connects their events to
 * its handler methods. inject looks up each view by resource id through the Finder, casts it to
 * the field's type, assigns it, and then attaches listeners that close over the target and forward
 * events to it. reset clears every bound field, and DetalsFragment calls it from onDestroyView so
 * the fragment keeps no views after its view is gone. DetalsFragment triggers inject with
 * ButterKnife.inject(this, rootView), so source is the inflated details layout.
 */
package com.galtaza.merlin.ui.detals;

import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galtaza.merlin.R;

public class DetalsFragment$$ViewInjector<T extends com.galtaza.merlin.ui.detals.DetalsFragment> implements ButterKnife.Injector<T> {
  /**
   * Each step reuses the single local view, so a listener is always attached to the view found
   * just above it. If a required id is absent, the Finder throws, and the description string names
   * the field and methods that needed it.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.details_prodact_title, "field 'headerTitle'");
    target.headerTitle = finder.castView(view, R.id.details_prodact_title, "field 'headerTitle'");
    view = finder.findRequiredView(source, R.id.details_prodact_autor, "field 'headerAutor'");
    target.headerAutor = finder.castView(view, R.id.details_prodact_autor, "field 'headerAutor'");
    view = finder.findRequiredView(source, R.id.details_prodact_price, "field 'price'");
    target.price = finder.castView(view, R.id.details_prodact_price, "field 'price'");
    view = finder.findRequiredView(source, R.id.details_prodact_old_price, "field 'oldPrice'");
    target.oldPrice = finder.castView(view, R.id.details_prodact_old_price, "field 'oldPrice'");
    // The description lists both the field and the handler so that an error for a missing view
    // names both bindings.
    view = finder.findRequiredView(source, R.id.details_prodact_image, "field 'imagesList' and method 'pageScroled'");
    target.imagesList = finder.castView(view, R.id.details_prodact_image, "field 'imagesList'");
    ((ViewPager) view).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageSelected(int p1) {
      }
      
      @Override public void onPageScrolled(int p1, float p2, int p3) {
        target.pageScroled(p1);
      }
      
      @Override public void onPageScrollStateChanged(int p1) {
      }
    });
    view = finder.findRequiredView(source, R.id.details_prodact_availability, "field 'availability'");
    target.availability = finder.castView(view, R.id.details_prodact_availability, "field 'availability'");
    view = finder.findRequiredView(source, R.id.details_prodact_desc, "field 'desc'");
    target.desc = finder.castView(view, R.id.details_prodact_desc, "field 'desc'");
    // The quantity field gets three listeners, for focus, text and touch. Each one calls a
    // separate fragment method.
    view = finder.findRequiredView(source, R.id.details_add_to_cart_count, "field 'elemntCounter', method 'isCounterIsNotEmty', method 'onCounterEdit', and method 'setEditable'");
    target.elemntCounter = finder.castView(view, R.id.details_add_to_cart_count, "field 'elemntCounter'");
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View p1, boolean p2) {
        // This runs on both gaining and losing focus. The flag is passed on so the fragment acts
        // only when focus is lost.
        target.isCounterIsNotEmty(p2);
      }
    });
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
      }
      
      @Override public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
      }
      
      @Override public void afterTextChanged(Editable p1) {
        // This fires after every change, including the setText calls the fragment makes itself. As
        // a result, plus, minus and add-to-cart all end up recomputing the price through
        // onCounterEdit.
        target.onCounterEdit();
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View p1, MotionEvent p2) {
        // The return value decides whether the touch is consumed. setEditable returns false, so
        // the EditText still handles the touch itself.
        return target.setEditable(p1);
      }
    });
    view = finder.findRequiredView(source, R.id.content_con, "method 'hideKeyboard'");
    target.scrollView = finder.castView(view, R.id.content_con, "field 'scrollView'");
    // Any touch on the content container hides the keyboard. hideKeyboard returns false, so the
    // container still receives the touch and can scroll.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View p1, MotionEvent p2) {
        return target.hideKeyboard();
      }
    });
    view = finder.findRequiredView(source, R.id.details_prodact_add_to_cart, "field 'addCart' and method 'showCardCounter'");
    target.addCart = finder.castView(view, R.id.details_prodact_add_to_cart, "field 'addCart'");
    // ButterKnife's DebouncingOnClickListener ignores further clicks on debounced views until the
    // current click has been handled, so a quick double tap does not add twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.showCardCounter();
      }
    });
    view = finder.findRequiredView(source, R.id.cat_number_from_id, "field 'cat_number'");
    target.cat_number = finder.castView(view, R.id.cat_number_from_id, "field 'cat_number'");
    view = finder.findRequiredView(source, R.id.spinner_header, "field 'spinnerHeader'");
    target.spinnerHeader = finder.castView(view, R.id.spinner_header, "field 'spinnerHeader'");
    view = finder.findRequiredView(source, R.id.spinner, "field 'spinner' and method 'itemSelected'");
    target.spinner = finder.castView(view, R.id.spinner, "field 'spinner'");
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override public void onItemSelected(AdapterView<?> p1, View p2, int p3, long p4) {
        target.itemSelected(p1, p3);
      }
      
      @Override public void onNothingSelected(AdapterView<?> p1) {
      }
    });
    view = finder.findRequiredView(source, R.id.spinner_holder, "field 'spinnerHolder'");
    target.spinnerHolder = finder.castView(view, R.id.spinner_holder, "field 'spinnerHolder'");
    view = finder.findRequiredView(source, R.id.details_add_to_cart_plus, "field 'addOne' and method 'addOneMoreToCard'");
    target.addOne = finder.castView(view, R.id.details_add_to_cart_plus, "field 'addOne'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.addOneMoreToCard();
      }
    });
    view = finder.findRequiredView(source, R.id.details_add_to_cart_minus, "field 'removeOne' and method 'deleteOneFromCard'");
    target.removeOne = finder.castView(view, R.id.details_add_to_cart_minus, "field 'removeOne'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.deleteOneFromCard();
      }
    });
    view = finder.findRequiredView(source, R.id.rating_bar, "field 'mRatingBar' and method 'onTouch'");
    target.mRatingBar = finder.castView(view, R.id.rating_bar, "field 'mRatingBar'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View p1, MotionEvent p2) {
        // onTouch always returns true. The RatingBar therefore never receives the touch itself,
        // and the user cannot change the shown rating.
        return target.onTouch(p2);
      }
    });
    view = finder.findRequiredView(source, R.id.rev_counter, "field 'mRatingCounter'");
    target.mRatingCounter = finder.castView(view, R.id.rev_counter, "field 'mRatingCounter'");
  }

  /**
   * This nulls the same 18 fields that inject assigns. The listeners stay attached to the views,
   * but the fragment no longer holds references to them.
   */
  @Override public void reset(T target) {
    target.headerTitle = null;
    target.headerAutor = null;
    target.price = null;
    target.oldPrice = null;
    target.imagesList = null;
    target.availability = null;
    target.desc = null;
    target.elemntCounter = null;
    target.scrollView = null;
    target.addCart = null;
    target.cat_number = null;
    target.spinnerHeader = null;
    target.spinner = null;
    target.spinnerHolder = null;
    target.addOne = null;
    target.removeOne = null;
    target.mRatingBar = null;
    target.mRatingCounter = null;
  }
}
