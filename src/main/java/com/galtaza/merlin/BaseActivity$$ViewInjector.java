/*
 * Connects two action-bar views to BaseActivity handlers: inject looks up each view by id and
 * attaches a debouncing click listener that calls showCat or showCart on the target. reset does
 * nothing.
 */
package com.galtaza.merlin;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class BaseActivity$$ViewInjector<T extends com.galtaza.merlin.BaseActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so every layout injected through this class
    // must contain both buttons.
    view = (View) finder.findRequiredView(source, R.id.action_bar_categories, "method 'showCat'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.showCat();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.action_bar_cart_button, "method 'showCart'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.showCart();
        }
      });
  }

  @Override public void reset(T target) {
  }
}
