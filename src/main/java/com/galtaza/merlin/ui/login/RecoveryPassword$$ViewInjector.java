/*
 * Binds the recovery layout to a RecoveryPassword. It stores the e-mail EditText in recoveryEmil
 * and makes a recovery-button click call recoverPassword. reset clears the stored field once the
 * view is gone.
 */
package com.galtaza.merlin.ui.login;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galtaza.merlin.R;

public class RecoveryPassword$$ViewInjector<T extends RecoveryPassword> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recovery_edit_text, "field 'recoveryEmil'");
    target.recoveryEmil = finder.castView(view, R.id.recovery_edit_text, "field 'recoveryEmil'");
    // The button itself is not stored, and DebouncingOnClickListener filters out rapid repeat
    // clicks.
    view = finder.findRequiredView(source, R.id.recovery_button, "method 'recoverPassword'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.recoverPassword();
        }
      });
  }

  @Override public void reset(T target) {
    target.recoveryEmil = null;
  }
}
