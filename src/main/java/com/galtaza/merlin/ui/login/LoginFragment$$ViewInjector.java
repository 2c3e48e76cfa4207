/*
 * Wires LoginFragment's email and password fields and its login and register buttons to their
 * required views. It also sets debounced click listeners that call login, regiseteForm and
 * recocerPassword on the target.
 */
package com.galtaza.merlin.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galtaza.merlin.R;

public class LoginFragment$$ViewInjector<T extends com.galtaza.merlin.ui.login.LoginFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_login_edit_text, "field 'login'");
    target.login = finder.castView(view, R.id.login_login_edit_text, "field 'login'");
    view = finder.findRequiredView(source, R.id.login_pass_edit_text, "field 'password'");
    target.password = finder.castView(view, R.id.login_pass_edit_text, "field 'password'");
    // One lookup serves both the field and the click method, so a missing view fails once, with a
    // message naming both.
    view = finder.findRequiredView(source, R.id.login_login_button, "field 'loginButton' and method 'login'");
    target.loginButton = finder.castView(view, R.id.login_login_button, "field 'loginButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.login();
        }
      });
    view = finder.findRequiredView(source, R.id.login_register_button, "field 'registerButton' and method 'regiseteForm'");
    target.registerButton = finder.castView(view, R.id.login_register_button, "field 'registerButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.regiseteForm();
        }
      });
    // The recovery button only gets a listener and is never stored in a field, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.login_login_recovery_button, "method 'recocerPassword'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.recocerPassword();
        }
      });
  }

  /**
   * Clears the four view fields. The click listeners stay on the views themselves.
   */
  @Override public void reset(T target) {
    target.login = null;
    target.password = null;
    target.loginButton = null;
    target.registerButton = null;
  }
}
