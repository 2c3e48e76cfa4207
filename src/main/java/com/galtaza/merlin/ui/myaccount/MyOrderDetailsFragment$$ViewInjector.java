/*
 * Binds the order-details layout to the fragment's fields and wires two buttons. inject looks up
 * each required view by id in source and casts it into the matching field of target. It gives the
 * pay button and the detail button debounced click listeners that call back into the fragment.
 * reset later clears the stored references, so it pairs with an earlier inject.
 */
package com.galtaza.merlin.ui.myaccount;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galtaza.merlin.R;

/**
 * Typed to the details fragment so the package-private view fields and the two click methods can
 * be reached directly.
 */
public class MyOrderDetailsFragment$$ViewInjector<T extends com.galtaza.merlin.ui.myaccount.MyOrderDetailsFragment> implements ButterKnife.Injector<T> {
  /**
   * The quoted descriptions name the field or method that needs the id, and they appear in the
   * error raised when a required view is absent from source.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_status, "field 'mOrderStatus'");
    target.mOrderStatus = finder.castView(view, R.id.order_status, "field 'mOrderStatus'");
    view = finder.findRequiredView(source, R.id.order_person, "field 'mOrderPerson'");
    target.mOrderPerson = finder.castView(view, R.id.order_person, "field 'mOrderPerson'");
    view = finder.findRequiredView(source, R.id.priduct_list, "field 'mPriductList'");
    target.mPriductList = finder.castView(view, R.id.priduct_list, "field 'mPriductList'");
    view = finder.findRequiredView(source, R.id.price_order_price, "field 'mPriceOrderPrice'");
    target.mPriceOrderPrice = finder.castView(view, R.id.price_order_price, "field 'mPriceOrderPrice'");
    view = finder.findRequiredView(source, R.id.order_delivery_price, "field 'mOrderDeliveryPrice'");
    target.mOrderDeliveryPrice = finder.castView(view, R.id.order_delivery_price, "field 'mOrderDeliveryPrice'");
    view = finder.findRequiredView(source, R.id.order_sum, "field 'mOrderSum'");
    target.mOrderSum = finder.castView(view, R.id.order_sum, "field 'mOrderSum'");
    view = finder.findRequiredView(source, R.id.my_order_list, "field 'mMyOrderList'");
    target.mMyOrderList = finder.castView(view, R.id.my_order_list, "field 'mMyOrderList'");
    // The pay button is used twice: it is stored in mPayButton and it gets a listener, so its
    // description names both uses.
    view = finder.findRequiredView(source, R.id.pay_button, "field 'mPayButton' and method 'startPayActivity'");
    target.mPayButton = finder.castView(view, R.id.pay_button, "field 'mPayButton'");
    // The debouncing listener ignores taps that come right after one another, so one double tap
    // does not open the payment screen twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.startPayActivity();
        }
      });
    // The detail button is only bound for its click, so no field is set and reset has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.detal_bt, "method 'showDetale'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.showDetale();
        }
      });
  }

  /**
   * Only the eight field references are cleared; the listeners set in inject stay on their views.
   */
  @Override public void reset(T target) {
    target.mOrderStatus = null;
    target.mOrderPerson = null;
    target.mPriductList = null;
    target.mPriceOrderPrice = null;
    target.mOrderDeliveryPrice = null;
    target.mOrderSum = null;
    target.mMyOrderList = null;
    target.mPayButton = null;
  }
}
