/*
 * Binds the AddressParameter form for ButterKnife. inject looks up each required view in the
 * source by resource id, casts it to the field's declared type and stores it on the target, then
 * wires the progress_bt button to proccessAddress. reset clears those fields again. The target's
 * fields are written directly from here, so they cannot be private and their names must match.
 */
package com.galtaza.merlin.ui.order;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galtaza.merlin.R;

public class AddressParameter$$ViewInjector<T extends com.galtaza.merlin.ui.order.AddressParameter> implements ButterKnife.Injector<T> {

  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from the
    // inflated layout, so every id listed here has to exist in it.
    view = finder.findRequiredView(source, R.id.order_country, "field 'mOrderCountry'");
    target.mOrderCountry = finder.castView(view, R.id.order_country, "field 'mOrderCountry'");
    view = finder.findRequiredView(source, R.id.order_province, "field 'mOrderProvince'");
    target.mOrderProvince = finder.castView(view, R.id.order_province, "field 'mOrderProvince'");
    view = finder.findRequiredView(source, R.id.order_city, "field 'mOrderCity'");
    target.mOrderCity = finder.castView(view, R.id.order_city, "field 'mOrderCity'");
    view = finder.findRequiredView(source, R.id.province_holder, "field 'mProvinceHolder'");
    target.mProvinceHolder = finder.castView(view, R.id.province_holder, "field 'mProvinceHolder'");
    view = finder.findRequiredView(source, R.id.city_holder, "field 'mCityHolder'");
    target.mCityHolder = finder.castView(view, R.id.city_holder, "field 'mCityHolder'");
    view = finder.findRequiredView(source, R.id.order_province_et, "field 'mOrderProvinceEt'");
    target.mOrderProvinceEt = finder.castView(view, R.id.order_province_et, "field 'mOrderProvinceEt'");
    view = finder.findRequiredView(source, R.id.province_holder_et, "field 'mProvinceHolderEt'");
    target.mProvinceHolderEt = finder.castView(view, R.id.province_holder_et, "field 'mProvinceHolderEt'");
    view = finder.findRequiredView(source, R.id.progress_bt, "method 'proccessAddress'");
    // The debouncing listener ignores a click that follows closely on another, so a quick double
    // tap does not call proccessAddress twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.proccessAddress();
        }
      });
  }

  /**
   * Only the fields are cleared; the click listener stays attached to the button view.
   */
  @Override public void reset(T target) {
    target.mOrderCountry = null;
    target.mOrderProvince = null;
    target.mOrderCity = null;
    target.mProvinceHolder = null;
    target.mCityHolder = null;
    target.mOrderProvinceEt = null;
    target.mProvinceHolderEt = null;
  }
}
