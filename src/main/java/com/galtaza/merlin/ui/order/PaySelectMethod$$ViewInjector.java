/*
 * Binds five views of a PaySelectMethod fragment from a source view and sends clicks on the
 * checkout_order view to target.checkout() through Butter Knife's DebouncingOnClickListener, which
 * drops a repeat click that arrives while an earlier one is still pending. Each findRequiredView
 * call fails with the quoted field or method description when its id is absent from the source.
 * reset sets the five fields back to null but leaves the click listener on the checkout view.
 */
package com.galtaza.merlin.ui.order;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galtaza.merlin.R;

public class PaySelectMethod$$ViewInjector<T extends com.galtaza.merlin.ui.order.PaySelectMethod> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pay_metod, "field 'mPayMetod'");
    target.mPayMetod = finder.castView(view, R.id.pay_metod, "field 'mPayMetod'");
    view = finder.findRequiredView(source, R.id.pay_delivery, "field 'mPayDelivery'");
    target.mPayDelivery = finder.castView(view, R.id.pay_delivery, "field 'mPayDelivery'");
    view = finder.findRequiredView(source, R.id.accept_reg, "field 'regulamin'");
    target.regulamin = finder.castView(view, R.id.accept_reg, "field 'regulamin'");
    view = finder.findRequiredView(source, R.id.cart_sum, "field 'cartSum'");
    target.cartSum = finder.castView(view, R.id.cart_sum, "field 'cartSum'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.checkout_order, "method 'checkout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.checkout();
        }
      });
  }

  @Override public void reset(T target) {
    target.mPayMetod = null;
    target.mPayDelivery = null;
    target.regulamin = null;
    target.cartSum = null;
    target.progressBar = null;
  }
}
