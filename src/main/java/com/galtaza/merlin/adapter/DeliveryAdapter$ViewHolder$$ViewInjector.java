/*
 * Binds the two text views of a delivery row to a DeliveryAdapter.ViewHolder: inject looks each
 * one up by its id and stores it in the holder, and reset sets both fields back to null.
 */
package com.galtaza.merlin.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galtaza.merlin.R;

public class DeliveryAdapter$ViewHolder$$ViewInjector<T extends DeliveryAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports the quoted field name when the row lacks the id, so a layout
    // without it is caught when the row is bound.
    view = finder.findRequiredView(source, R.id.delivery_list_row_name, "field 'name'");
    target.name = finder.castView(view, R.id.delivery_list_row_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.delivery_list_row_price, "field 'price'");
    target.price = finder.castView(view, R.id.delivery_list_row_price, "field 'price'");
  }

  @Override public void reset(T target) {
    target.name = null;
    target.price = null;
  }
}
