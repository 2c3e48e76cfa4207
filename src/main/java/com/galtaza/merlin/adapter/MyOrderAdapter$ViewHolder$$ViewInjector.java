/*
 * Binds the four text views of an order row (id, creation time and two status lines) to a
 * MyOrderAdapter.ViewHolder; reset sets all four back to null.
 */
package com.galtaza.merlin.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galtaza.merlin.R;

public class MyOrderAdapter$ViewHolder$$ViewInjector<T extends MyOrderAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup goes through findRequiredView, which reports the quoted field name if the row
    // lacks the id, and castView then gives the view the field's declared type.
    view = finder.findRequiredView(source, R.id.order_id, "field 'orderId'");
    target.orderId = finder.castView(view, R.id.order_id, "field 'orderId'");
    view = finder.findRequiredView(source, R.id.order_from, "field 'orderFrom'");
    target.orderFrom = finder.castView(view, R.id.order_from, "field 'orderFrom'");
    view = finder.findRequiredView(source, R.id.order_status, "field 'orderStatus'");
    target.orderStatus = finder.castView(view, R.id.order_status, "field 'orderStatus'");
    view = finder.findRequiredView(source, R.id.order_status_2, "field 'orderStatus2'");
    target.orderStatus2 = finder.castView(view, R.id.order_status_2, "field 'orderStatus2'");
  }

  @Override public void reset(T target) {
    target.orderId = null;
    target.orderFrom = null;
    target.orderStatus = null;
    target.orderStatus2 = null;
  }
}
