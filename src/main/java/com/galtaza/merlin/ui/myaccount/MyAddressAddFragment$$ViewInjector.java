/*
 * Connects the address form fragment to its inflated layout. inject looks up each view by id,
 * casts it to the type of the matching fragment field and stores it there. It also adds two
 * listeners: one forwards postal code edits to formatPostal, and the other sends scroll view
 * touches to hideKeyboard. reset sets all twenty-three fields back to null. The fragment reaches
 * these methods through ButterKnife.inject in onCreateView and ButterKnife.reset in onDestroyView,
 * so the fields are usable only between those two calls.
 */
package com.galtaza.merlin.ui.myaccount;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galtaza.merlin.R;

public class MyAddressAddFragment$$ViewInjector<T extends com.galtaza.merlin.ui.myaccount.MyAddressAddFragment> implements ButterKnife.Injector<T> {
  /**
   * target is final because the two anonymous listeners below capture it and call back into the
   * fragment after inject returns. The one view variable is reused for every lookup, so each cast
   * must directly follow its own findRequiredView.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not in source, and the quoted label names the field
    // in that error. An id dropped from the layout therefore fails injection at once instead of
    // leaving a null field.
    view = (View) finder.findRequiredView(source, R.id.my_account_list_name, "field 'listName'");
    // castView casts to the field's declared type, so a layout widget of an incompatible class
    // fails here.
    target.listName = finder.castView(view, R.id.my_account_list_name, "field 'listName'");
    view = (View) finder.findRequiredView(source, R.id.my_account_name, "field 'name'");
    target.name = finder.castView(view, R.id.my_account_name, "field 'name'");
    view = (View) finder.findRequiredView(source, R.id.my_account_last_name, "field 'lastName'");
    target.lastName = finder.castView(view, R.id.my_account_last_name, "field 'lastName'");
    view = (View) finder.findRequiredView(source, R.id.my_account_street, "field 'street'");
    target.street = finder.castView(view, R.id.my_account_street, "field 'street'");
    view = (View) finder.findRequiredView(source, R.id.my_account_city, "field 'city'");
    target.city = finder.castView(view, R.id.my_account_city, "field 'city'");
    view = (View) finder.findRequiredView(source, R.id.my_account_home_number, "field 'home'");
    target.home = finder.castView(view, R.id.my_account_home_number, "field 'home'");
    view = (View) finder.findRequiredView(source, R.id.my_account_flat, "field 'flat'");
    target.flat = finder.castView(view, R.id.my_account_flat, "field 'flat'");
    // The label names both the field and the callback, because this one view is stored in postal
    // and also drives formatPostal.
    view = (View) finder.findRequiredView(source, R.id.my_account_postal, "field 'postal' and method 'formatPostal'");
    target.postal = finder.castView(view, R.id.my_account_postal, "field 'postal'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Arguments pass through in TextWatcher order: the text, the start of the change, the
        // count of replaced characters and the count of new ones. formatPostal reads them as
        // position, remove and add.
        target.formatPostal(p0, p1, p2, p3);
      }

      // Only onTextChanged is forwarded; this callback and afterTextChanged do nothing.
      @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override public void afterTextChanged(Editable p0) {
      }
    });
    view = (View) finder.findRequiredView(source, R.id.my_account_phone_prefix, "field 'phonePrefix'");
    target.phonePrefix = finder.castView(view, R.id.my_account_phone_prefix, "field 'phonePrefix'");
    view = (View) finder.findRequiredView(source, R.id.my_account_phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.my_account_phone, "field 'phone'");
    view = (View) finder.findRequiredView(source, R.id.my_account_cell_phone_prefix, "field 'cellPhonePrefix'");
    target.cellPhonePrefix = finder.castView(view, R.id.my_account_cell_phone_prefix, "field 'cellPhonePrefix'");
    view = (View) finder.findRequiredView(source, R.id.my_account_cell_phone, "field 'cellPhone'");
    target.cellPhone = finder.castView(view, R.id.my_account_cell_phone, "field 'cellPhone'");
    view = (View) finder.findRequiredView(source, R.id.my_account_company, "field 'company'");
    target.company = finder.castView(view, R.id.my_account_company, "field 'company'");
    view = (View) finder.findRequiredView(source, R.id.my_account_nip, "field 'nip'");
    target.nip = finder.castView(view, R.id.my_account_nip, "field 'nip'");
    view = (View) finder.findRequiredView(source, R.id.my_account_list_name_header, "field 'listNameH'");
    target.listNameH = finder.castView(view, R.id.my_account_list_name_header, "field 'listNameH'");
    view = (View) finder.findRequiredView(source, R.id.my_account_street_header, "field 'streetH'");
    target.streetH = finder.castView(view, R.id.my_account_street_header, "field 'streetH'");
    view = (View) finder.findRequiredView(source, R.id.my_account_city_header, "field 'cityH'");
    target.cityH = finder.castView(view, R.id.my_account_city_header, "field 'cityH'");
    view = (View) finder.findRequiredView(source, R.id.my_account_name_header, "field 'nameH'");
    target.nameH = finder.castView(view, R.id.my_account_name_header, "field 'nameH'");
    view = (View) finder.findRequiredView(source, R.id.my_account_last_name_header, "field 'lastNameH'");
    target.lastNameH = finder.castView(view, R.id.my_account_last_name_header, "field 'lastNameH'");
    view = (View) finder.findRequiredView(source, R.id.my_account_phone_header, "field 'phoneH'");
    target.phoneH = finder.castView(view, R.id.my_account_phone_header, "field 'phoneH'");
    view = (View) finder.findRequiredView(source, R.id.my_account_cell_phone_header, "field 'cellPhoneH'");
    target.cellPhoneH = finder.castView(view, R.id.my_account_cell_phone_header, "field 'cellPhoneH'");
    view = (View) finder.findRequiredView(source, R.id.my_account_company_header, "field 'companyH'");
    target.companyH = finder.castView(view, R.id.my_account_company_header, "field 'companyH'");
    view = (View) finder.findRequiredView(source, R.id.my_account_nip_header, "field 'nipH'");
    target.nipH = finder.castView(view, R.id.my_account_nip_header, "field 'nipH'");
    // The scroll view gets no field; it is looked up only so the touch listener can be attached.
    view = (View) finder.findRequiredView(source, R.id.scroll_view, "method 'hideKeyboard'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View p0, MotionEvent p1) {
        // hideKeyboard returns false, so the touch is not consumed and the scroll view still
        // scrolls.
        return target.hideKeyboard();
      }
    });
  }

  /**
   * The listeners added in inject are not removed here; they remain on the views.
   */
  @Override public void reset(T target) {
    target.listName = null;
    target.name = null;
    target.lastName = null;
    target.street = null;
    target.city = null;
    target.home = null;
    target.flat = null;
    target.postal = null;
    target.phonePrefix = null;
    target.phone = null;
    target.cellPhonePrefix = null;
    target.cellPhone = null;
    target.company = null;
    target.nip = null;
    target.listNameH = null;
    target.streetH = null;
    target.cityH = null;
    target.nameH = null;
    target.lastNameH = null;
    target.phoneH = null;
    target.cellPhoneH = null;
    target.companyH = null;
    target.nipH = null;
  }
}
