/*
 * Binds the order history list to the fragment's listView field and sends item clicks to
 * onItemClick with the list and the tapped position. reset clears the field again.
 */
package com.galtaza.merlin.ui.myaccount;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.galtaza.merlin.R;

public class MyOrderHistoryFragment$$ViewInjector<T extends com.galtaza.merlin.ui.myaccount.MyOrderHistoryFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_order_list, "field 'listView' and method 'onItemClick'");
    target.listView = finder.castView(view, R.id.my_order_list, "field 'listView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the list and the position are passed on; the clicked row view and the row id are
          // dropped.
          target.onItemClick(p0, p2);
        }
      });
  }

  @Override public void reset(T target) {
    target.listView = null;
  }
}
