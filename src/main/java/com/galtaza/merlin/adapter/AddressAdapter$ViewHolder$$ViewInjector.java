/*
 * Binds the eleven text views of one address row into an AddressAdapter.ViewHolder and clears them
 * on reset. Each field's view is found by id in the source and cast to the field's declared type.
 * findRequiredView fails if the layout lacks an id, and the description string names the field in
 * that error. reset nulls all eleven fields, so the holder no longer references the row's views.
 */
package com.galtaza.merlin.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galtaza.merlin.R;

// Generated code from Butter Knife. Do not modify!
public class AddressAdapter$ViewHolder$$ViewInjector<T extends AddressAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Lookups follow the field declarations in order; a single missing view stops injection at that
   * field, and the fields after it are not bound.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.my_address_a_name, "field 'listName'");
    target.listName = finder.castView(view, R.id.my_address_a_name, "field 'listName'");
    view = finder.findRequiredView(source, R.id.my_address_a_user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.my_address_a_user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.my_address_a_user_street, "field 'street'");
    target.street = finder.castView(view, R.id.my_address_a_user_street, "field 'street'");
    // streetNumber binds to the id spelled my_address_a_user_nuber; renaming that id in the layout
    // breaks this lookup.
    view = finder.findRequiredView(source, R.id.my_address_a_user_nuber, "field 'streetNumber'");
    target.streetNumber = finder.castView(view, R.id.my_address_a_user_nuber, "field 'streetNumber'");
    view = finder.findRequiredView(source, R.id.my_address_a_user_flat, "field 'flatNumber'");
    target.flatNumber = finder.castView(view, R.id.my_address_a_user_flat, "field 'flatNumber'");
    view = finder.findRequiredView(source, R.id.my_address_a_user_city, "field 'city'");
    target.city = finder.castView(view, R.id.my_address_a_user_city, "field 'city'");
    view = finder.findRequiredView(source, R.id.my_address_a_user_postal, "field 'postal'");
    target.postal = finder.castView(view, R.id.my_address_a_user_postal, "field 'postal'");
    view = finder.findRequiredView(source, R.id.my_address_a_user_phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.my_address_a_user_phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.my_address_a_user_cellPhone, "field 'cellPhone'");
    target.cellPhone = finder.castView(view, R.id.my_address_a_user_cellPhone, "field 'cellPhone'");
    view = finder.findRequiredView(source, R.id.my_address_a_user_company, "field 'company'");
    target.company = finder.castView(view, R.id.my_address_a_user_company, "field 'company'");
    view = finder.findRequiredView(source, R.id.my_address_a_user_nip, "field 'nip'");
    target.nip = finder.castView(view, R.id.my_address_a_user_nip, "field 'nip'");
  }

  /**
   * Takes the same holder that inject filled and does not touch the source view.
   */
  @Override public void reset(T target) {

    target.listName = null;
    target.userName = null;
    target.street = null;
    target.streetNumber = null;
    target.flatNumber = null;
    target.city = null;
    target.postal = null;
    target.phone = null;
    target.cellPhone = null;
    target.company = null;
    target.nip = null;
  }
}
