/*
 * Binds CartFragment's list, bottom menu, empty message, sum text and clear button from its
 * inflated view, and attaches debouncing click listeners for clear, checkout and back. The clear
 * button is both a field and a click target, so one lookup serves both. Each lookup is required,
 * so a layout missing any of these ids makes injection fail.
 */
package com.galtaza.merlin.ui.cart;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galtaza.merlin.R;

public class CartFragment$$ViewInjector<T extends CartFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.cart_list_clear, "field 'listView'");
    target.listView = finder.castView(view, R.id.cart_list_clear, "field 'listView'");
    view = finder.findRequiredView(source, R.id.cart_bottom_layout, "field 'menuLayout'");
    target.menuLayout = finder.castView(view, R.id.cart_bottom_layout, "field 'menuLayout'");
    view = finder.findRequiredView(source, R.id.empty_cart_msg, "field 'emptyCartMsg'");
    target.emptyCartMsg = finder.castView(view, R.id.empty_cart_msg, "field 'emptyCartMsg'");
    view = finder.findRequiredView(source, R.id.cart_price_sum, "field 'cartSum'");
    target.cartSum = finder.castView(view, R.id.cart_price_sum, "field 'cartSum'");
    view = finder.findRequiredView(source, R.id.cart_clear_all, "field 'clearBt' and method 'clearOrder'");
    target.clearBt = finder.castView(view, R.id.cart_clear_all, "field 'clearBt'");
    // The listener goes on the found view rather than the cast field; both refer to the same view
    // object.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.clearOrder();
        }
      });
    view = finder.findRequiredView(source, R.id.cart_checkout, "method 'checkout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.checkout();
        }
      });
    view = finder.findRequiredView(source, R.id.cart_back_button, "method 'closeCart'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.closeCart();
        }
      });
  }

  /**
   * Nulls the five bound fields; the three click listeners are left on their views.
   */
  @Override public void reset(T target) {
    target.listView = null;
    target.menuLayout = null;
    target.emptyCartMsg = null;
    target.cartSum = null;
    target.clearBt = null;
  }
}
