/*
 * Wires the help screen's six tappable views to HelpActivity's handlers, after the base class
 * injector has bound its own views. Each view is looked up as required, so a layout lacking any of
 * these ids makes injection fail. Each view gets a debouncing click listener that calls exactly
 * one handler. No fields are bound here, so reset has nothing of its own to clear.
 */
package com.galtaza.merlin.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galtaza.merlin.BaseWithoutMenu$$ViewInjector;
import com.galtaza.merlin.R;

public class HelpActivity$$ViewInjector<T extends HelpActivity> extends BaseWithoutMenu$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Base bindings run first so the parent's views are in place before these listeners are added.
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.delivery, "method 'statDelivery'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.statDelivery();
        }
      });
    view = finder.findRequiredView(source, R.id.pay, "method 'statPay'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.statPay();
        }
      });
    view = finder.findRequiredView(source, R.id.complaint, "method 'statComplaint'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.statComplaint();
        }
      });
    view = finder.findRequiredView(source, R.id.regulation, "method 'statRregulation'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.statRregulation();
        }
      });
    view = finder.findRequiredView(source, R.id.cookies, "method 'statCookies'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.statCookies();
        }
      });
    view = finder.findRequiredView(source, R.id.kontakt, "method 'startKontakt'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.startKontakt();
        }
      });
  }

  /**
   * Only the parent's fields need clearing; the listeners set above are left on their views.
   */
  @Override public void reset(T target) {
    super.reset(target);

  }
}
