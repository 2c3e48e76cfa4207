/*
 * Binds the optional back button to backToTop. When the layout has no such view, nothing is
 * attached and no error is raised; reset does nothing.
 */
package com.galtaza.merlin;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class BaseWithoutMenu$$ViewInjector<T extends com.galtaza.merlin.BaseWithoutMenu> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findOptionalView(source, R.id.action_bar_back_button, null);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.backToTop();
          }
        });
    }
  }

  @Override public void reset(T target) {
  }
}
