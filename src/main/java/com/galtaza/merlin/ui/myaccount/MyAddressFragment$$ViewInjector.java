/*
 * Binds the address list view from the layout into the fragment's listView field and sends each
 * item click to onAddressSelect with the clicked position. findRequiredView fails injection when
 * the id is missing. reset nulls the field so the fragment drops its view reference.
 */
package com.galtaza.merlin.ui.myaccount;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.galtaza.merlin.R;

public class MyAddressFragment$$ViewInjector<T extends MyAddressFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_address_list, "field 'listView' and method 'onAddressSelect'");
    target.listView = finder.castView(view, R.id.my_address_list, "field 'listView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onAddressSelect(p2);
        }
      });
  }

  @Override public void reset(T target) {
    target.listView = null;
  }
}
