/*
 * Binds the order-type list of the history fragment and sends its item clicks on to that fragment.
 * inject runs when the fragment's view is built, and reset runs when the view is torn down.
 */
package com.galtaza.merlin.ui.myaccount;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.galtaza.merlin.R;

public class MyOrderHistoryTypeFragment$$ViewInjector<T extends MyOrderHistoryTypeFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Throws with the quoted description if the layout has no view with this id.
    view = finder.findRequiredView(source, R.id.my_order_list, "field 'menuList' and method 'historyVersion'");
    target.menuList = finder.castView(view, R.id.my_order_list, "field 'menuList'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the clicked position is passed on.
          target.historyVersion(p2);
        }
      });
  }

  @Override public void reset(T target) {
    target.menuList = null;
  }
}
