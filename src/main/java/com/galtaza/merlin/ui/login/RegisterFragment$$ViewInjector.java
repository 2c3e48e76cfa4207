/*
 * Binds the registration layout to a RegisterFragment. It looks up five EditTexts (name, last
 * name, e-mail, password and confirmation), three CheckBoxes and the rules TextView, and stores
 * each in its field. The rules text and the next button get click listeners that call showReg and
 * registerNext. reset sets every stored field back to null, and the fragment must not use them
 * again until the next inject.
 */
package com.galtaza.merlin.ui.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galtaza.merlin.R;

public class RegisterFragment$$ViewInjector<T extends RegisterFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout has no view with this id. castView casts to the
    // field's type, so a layout that drifts from the fields fails here rather than later at use.
    view = finder.findRequiredView(source, R.id.register_name_et, "field 'name'");
    target.name = finder.castView(view, R.id.register_name_et, "field 'name'");
    view = finder.findRequiredView(source, R.id.register_last_name_et, "field 'lastName'");
    target.lastName = finder.castView(view, R.id.register_last_name_et, "field 'lastName'");
    view = finder.findRequiredView(source, R.id.register_email_et, "field 'email'");
    target.email = finder.castView(view, R.id.register_email_et, "field 'email'");
    view = finder.findRequiredView(source, R.id.register_password_et, "field 'password'");
    target.password = finder.castView(view, R.id.register_password_et, "field 'password'");
    view = finder.findRequiredView(source, R.id.register_password_conf_et, "field 'passwordConf'");
    target.passwordConf = finder.castView(view, R.id.register_password_conf_et, "field 'passwordConf'");
    view = finder.findRequiredView(source, R.id.regulamin, "field 'mRegulamin'");
    target.mRegulamin = finder.castView(view, R.id.regulamin, "field 'mRegulamin'");
    view = finder.findRequiredView(source, R.id.dane, "field 'mDane'");
    target.mDane = finder.castView(view, R.id.dane, "field 'mDane'");
    view = finder.findRequiredView(source, R.id.newsletter, "field 'mNewsletter'");
    target.mNewsletter = finder.castView(view, R.id.newsletter, "field 'mNewsletter'");
    // This one view is stored as mRegText and also given the showReg listener, so the lookup
    // description names both.
    view = finder.findRequiredView(source, R.id.reg_text, "field 'mRegText' and method 'showReg'");
    target.mRegText = finder.castView(view, R.id.reg_text, "field 'mRegText'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.showReg();
        }
      });
    // The next button is not kept in a field; only its listener holds the target, and
    // DebouncingOnClickListener filters out rapid repeat clicks.
    view = finder.findRequiredView(source, R.id.register_next_button, "method 'registerNext'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.registerNext();
        }
      });
  }

  @Override public void reset(T target) {
    target.name = null;
    target.lastName = null;
    target.email = null;
    target.password = null;
    target.passwordConf = null;
    target.mRegulamin = null;
    target.mDane = null;
    target.mNewsletter = null;
    target.mRegText = null;
  }
}
