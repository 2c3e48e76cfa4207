/*
 * Binds CartDeliveryFragment's country spinner and delivery list by id, failing with the quoted
 * description if either is missing. It also routes item clicks on the list to the target's
 * onItemClick. reset clears only the two fields.
 */
package com.galtaza.merlin.ui.order;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.galtaza.merlin.R;

public class CartDeliveryFragment$$ViewInjector<T extends com.galtaza.merlin.ui.order.CartDeliveryFragment> implements ButterKnife.Injector<T> {

  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.country_spinner, "field 'mCountrySpinner'");
    target.mCountrySpinner = finder.castView(view, R.id.country_spinner, "field 'mCountrySpinner'");
    view = finder.findRequiredView(source, R.id.delivery_list, "field 'mDeliveryList' and method 'onItemClick'");
    target.mDeliveryList = finder.castView(view, R.id.delivery_list, "field 'mDeliveryList'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
          target.onItemClick(p0, p2);
        }
      });
  }

  @Override public void reset(T target) {
    target.mCountrySpinner = null;
    target.mDeliveryList = null;
  }
}
