/*
 * Binds the six text views of the order details layout to the fragment's fields when its view is
 * built, and clears them on reset.
 */
package com.galtaza.merlin.ui.myaccount;

import android.view.View;

import butterknife.ButterKnife;

import com.galtaza.merlin.R;

public class OrderDetailsFragment$$ViewInjector<T extends OrderDetailsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup throws with the quoted field name if the layout lacks that id, so the layout
    // must contain all six ids.
    view = finder.findRequiredView(source, R.id.delivery_date, "field 'mDeliveryDate'");
    target.mDeliveryDate = finder.castView(view, R.id.delivery_date, "field 'mDeliveryDate'");
    view = finder.findRequiredView(source, R.id.delivery_send_date, "field 'mDeliverySendDate'");
    target.mDeliverySendDate = finder.castView(view, R.id.delivery_send_date, "field 'mDeliverySendDate'");
    view = finder.findRequiredView(source, R.id.delivery_order_id, "field 'mDeliveryOrderId'");
    target.mDeliveryOrderId = finder.castView(view, R.id.delivery_order_id, "field 'mDeliveryOrderId'");
    view = finder.findRequiredView(source, R.id.delivery_type, "field 'mDeliveryType'");
    target.mDeliveryType = finder.castView(view, R.id.delivery_type, "field 'mDeliveryType'");
    // Ids and field names do not always match, as here, so renaming either side means editing both
    // places.
    view = finder.findRequiredView(source, R.id.facture_data, "field 'mFactureData'");
    target.mFactureData = finder.castView(view, R.id.facture_data, "field 'mFactureData'");
    view = finder.findRequiredView(source, R.id.delivery_data, "field 'mDeliveryData'");
    target.mDeliveryData = finder.castView(view, R.id.delivery_data, "field 'mDeliveryData'");
  }

  @Override public void reset(T target) {
    // Nulling the fields stops the fragment from holding views after they are destroyed. This list
    // must match the fields bound in inject.
    target.mDeliveryDate = null;
    target.mDeliverySendDate = null;
    target.mDeliveryOrderId = null;
    target.mDeliveryType = null;
    target.mFactureData = null;
    target.mDeliveryData = null;
  }
}
