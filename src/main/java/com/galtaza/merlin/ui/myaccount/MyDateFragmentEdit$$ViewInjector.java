/*
 * Binds the nine view fields of MyDateFragmentEdit to views looked up by resource id, and clears
 * them again. inject runs one lookup per field and assigns the cast view straight to the target's
 * package-visible field. reset nulls the same nine fields. Both methods must match the @InjectView
 * fields: a field missing from either is never bound or never released.
 */
package com.galtaza.merlin.ui.myaccount;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galtaza.merlin.R;

public class MyDateFragmentEdit$$ViewInjector<T extends MyDateFragmentEdit> implements ButterKnife.Injector<T> {
  /**
   * Every view is required, so a layout without one of these ids fails here, naming the field in
   * the description, instead of leaving a null field. castView takes its type from the field being
   * assigned.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_account_name, "field 'name'");
    target.name = finder.castView(view, R.id.my_account_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.my_account_last_name, "field 'lastName'");
    target.lastName = finder.castView(view, R.id.my_account_last_name, "field 'lastName'");
    view = finder.findRequiredView(source, R.id.my_account_phone_prefix, "field 'phonePrefix'");
    target.phonePrefix = finder.castView(view, R.id.my_account_phone_prefix, "field 'phonePrefix'");
    view = finder.findRequiredView(source, R.id.my_account_phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.my_account_phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.my_account_name_header, "field 'nameH'");
    target.nameH = finder.castView(view, R.id.my_account_name_header, "field 'nameH'");
    view = finder.findRequiredView(source, R.id.my_account_last_name_header, "field 'lastNameH'");
    target.lastNameH = finder.castView(view, R.id.my_account_last_name_header, "field 'lastNameH'");
    view = finder.findRequiredView(source, R.id.my_account_phone_header, "field 'phoneH'");
    target.phoneH = finder.castView(view, R.id.my_account_phone_header, "field 'phoneH'");
    view = finder.findRequiredView(source, R.id.my_account_email_header, "field 'emailHeader'");
    target.emailHeader = finder.castView(view, R.id.my_account_email_header, "field 'emailHeader'");
    view = finder.findRequiredView(source, R.id.my_account_email, "field 'email'");
    target.email = finder.castView(view, R.id.my_account_email, "field 'email'");
  }

  /**
   * Reached through ButterKnife.reset in the fragment's onDestroyView. It only drops the
   * references and leaves the views themselves untouched.
   */
  @Override public void reset(T target) {
    target.name = null;
    target.lastName = null;
    target.phonePrefix = null;
    target.phone = null;
    target.nameH = null;
    target.lastNameH = null;
    target.phoneH = null;
    target.emailHeader = null;
    target.email = null;
  }
}
