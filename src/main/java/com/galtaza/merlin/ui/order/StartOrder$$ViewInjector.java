/*
 * Binds the views of a StartOrder layout to its fields and wires its order button, then clears
 * those fields again. inject finds each view by resource id in the given source, casts it to the
 * field's type and stores it, so six radio buttons, the radio group, one click handler and seven
 * view lists are set in one pass. reset nulls every field that inject set. inject must run before
 * the fragment touches any of these fields.
 */
package com.galtaza.merlin.ui.order;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galtaza.merlin.R;

public class StartOrder$$ViewInjector<T extends com.galtaza.merlin.ui.order.StartOrder> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required: findRequiredView fails with an error naming the field from the
   * description string when the id is absent, so a layout without one of these ids stops binding
   * instead of leaving a null field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view variable is reused; each pair finds the view, then casts it to the declared field
    // type (RadioButton or RadioGroup), with the same id and description for error reporting.
    view = finder.findRequiredView(source, R.id.merlin_rb, "field 'mMerlinRb'");
    target.mMerlinRb = finder.castView(view, R.id.merlin_rb, "field 'mMerlinRb'");
    view = finder.findRequiredView(source, R.id.paczkomat_rb, "field 'mPaczkomatRb'");
    target.mPaczkomatRb = finder.castView(view, R.id.paczkomat_rb, "field 'mPaczkomatRb'");
    view = finder.findRequiredView(source, R.id.ruch_rb, "field 'mRuchRb'");
    target.mRuchRb = finder.castView(view, R.id.ruch_rb, "field 'mRuchRb'");
    view = finder.findRequiredView(source, R.id.kurier_rb, "field 'mKurierRb'");
    target.mKurierRb = finder.castView(view, R.id.kurier_rb, "field 'mKurierRb'");
    view = finder.findRequiredView(source, R.id.kurier_mer_rb, "field 'mKurierMerRb'");
    target.mKurierMerRb = finder.castView(view, R.id.kurier_mer_rb, "field 'mKurierMerRb'");
    view = finder.findRequiredView(source, R.id.poczta_rb, "field 'mPocztaRb'");
    target.mPocztaRb = finder.castView(view, R.id.poczta_rb, "field 'mPocztaRb'");
    view = finder.findRequiredView(source, R.id.delivery_metod, "field 'mDeliveryMetod'");
    target.mDeliveryMetod = finder.castView(view, R.id.delivery_metod, "field 'mDeliveryMetod'");
    // The button is not stored in a field; it only gets a listener that calls startNextView on the
    // target.
    view = finder.findRequiredView(source, R.id.process_order, "method 'startNextView'");
    // A debouncing listener drops further clicks until it re-enables itself on a later main-thread
    // pass, so a quick double tap runs startNextView once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.startNextView();
        }
      });
    // Holds the same view objects as the six radio button fields and the twelve time and price
    // texts below, in that order, so a visibility change made through this list is seen through
    // the other fields too.
    target.radioButtons = ButterKnife.Finder.<View>listOf(
        finder.<View>findRequiredView(source, R.id.merlin_rb, "field 'radioButtons'"), 
        finder.<View>findRequiredView(source, R.id.paczkomat_rb, "field 'radioButtons'"), 
        finder.<View>findRequiredView(source, R.id.ruch_rb, "field 'radioButtons'"), 
        finder.<View>findRequiredView(source, R.id.kurier_rb, "field 'radioButtons'"), 
        finder.<View>findRequiredView(source, R.id.kurier_mer_rb, "field 'radioButtons'"), 
        finder.<View>findRequiredView(source, R.id.poczta_rb, "field 'radioButtons'"), 
        finder.<View>findRequiredView(source, R.id.melin_time, "field 'radioButtons'"), 
        finder.<View>findRequiredView(source, R.id.melin_price, "field 'radioButtons'"), 
        finder.<View>findRequiredView(source, R.id.paczkomat_time, "field 'radioButtons'"), 
        finder.<View>findRequiredView(source, R.id.paczkomat_price, "field 'radioButtons'"), 
        finder.<View>findRequiredView(source, R.id.ruch_time, "field 'radioButtons'"), 
        finder.<View>findRequiredView(source, R.id.ruch_price, "field 'radioButtons'"), 
        finder.<View>findRequiredView(source, R.id.kurier_time, "field 'radioButtons'"), 
        finder.<View>findRequiredView(source, R.id.kurier_price, "field 'radioButtons'"), 
        finder.<View>findRequiredView(source, R.id.poczta_time, "field 'radioButtons'"), 
        finder.<View>findRequiredView(source, R.id.poczta_price, "field 'radioButtons'"), 
        finder.<View>findRequiredView(source, R.id.kurier_mer_time, "field 'radioButtons'"), 
        finder.<View>findRequiredView(source, R.id.kurier_mer_price, "field 'radioButtons'")
    );
    // Each per-method list pairs a time text at index 0 with a price text at index 1; StartOrder
    // relies on the price being at index 1.
    target.mMelinText = ButterKnife.Finder.<TextView>listOf(
        finder.<TextView>findRequiredView(source, R.id.melin_time, "field 'mMelinText'"), 
        finder.<TextView>findRequiredView(source, R.id.melin_price, "field 'mMelinText'")
    );
    target.mPaczkomatText = ButterKnife.Finder.<TextView>listOf(
        finder.<TextView>findRequiredView(source, R.id.paczkomat_time, "field 'mPaczkomatText'"), 
        finder.<TextView>findRequiredView(source, R.id.paczkomat_price, "field 'mPaczkomatText'")
    );
    target.mRuchText = ButterKnife.Finder.<TextView>listOf(
        finder.<TextView>findRequiredView(source, R.id.ruch_time, "field 'mRuchText'"), 
        finder.<TextView>findRequiredView(source, R.id.ruch_price, "field 'mRuchText'")
    );
    target.mKurierText = ButterKnife.Finder.<TextView>listOf(
        finder.<TextView>findRequiredView(source, R.id.kurier_time, "field 'mKurierText'"), 
        finder.<TextView>findRequiredView(source, R.id.kurier_price, "field 'mKurierText'")
    );
    target.mPocztaText = ButterKnife.Finder.<TextView>listOf(
        finder.<TextView>findRequiredView(source, R.id.poczta_time, "field 'mPocztaText'"), 
        finder.<TextView>findRequiredView(source, R.id.poczta_price, "field 'mPocztaText'")
    );
    target.mKurierMerText = ButterKnife.Finder.<TextView>listOf(
        finder.<TextView>findRequiredView(source, R.id.kurier_mer_time, "field 'mKurierMerText'"), 
        finder.<TextView>findRequiredView(source, R.id.kurier_mer_price, "field 'mKurierMerText'")
    );
  }

  /**
   * Runs from ButterKnife.reset in onDestroyView; after it every bound field is null until the
   * next inject.
   */
  @Override public void reset(T target) {
    target.mMerlinRb = null;
    target.mPaczkomatRb = null;
    target.mRuchRb = null;
    target.mKurierRb = null;
    target.mKurierMerRb = null;
    target.mPocztaRb = null;
    target.mDeliveryMetod = null;
    target.radioButtons = null;
    target.mMelinText = null;
    target.mPaczkomatText = null;
    target.mRuchText = null;
    target.mKurierText = null;
    target.mPocztaText = null;
    target.mKurierMerText = null;
  }
}
