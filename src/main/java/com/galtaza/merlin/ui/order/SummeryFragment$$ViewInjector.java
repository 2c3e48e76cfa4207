/*
 * Binds the summary fragment's done button to its close method. inject finds the required view
 * done_bt in the source and gives it a debouncing click listener that calls close on the target.
 */
package com.galtaza.merlin.ui.order;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galtaza.merlin.R;

public class SummeryFragment$$ViewInjector<T extends SummeryFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.done_bt, "method 'close'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.close();
        }
      });
  }

  /**
   * Nothing needs clearing, because inject sets no fields on the target and only attaches a
   * listener.
   */
  @Override public void reset(T target) {
  }
}
