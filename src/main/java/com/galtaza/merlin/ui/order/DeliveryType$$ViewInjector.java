/*
 * Binds DeliveryType's list: inject looks up the required delivery_list view, stores it as the
 * target's listView and adds an item-click listener that calls target.onItemClick. reset clears
 * listView so the fragment stops holding the view.
 */
package com.galtaza.merlin.ui.order;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.galtaza.merlin.R;

public class DeliveryType$$ViewInjector<T extends com.galtaza.merlin.ui.order.DeliveryType> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The lookup fails with the given description if the layout lacks this view.
        view = finder.findRequiredView(source, R.id.delivery_list, "field 'listView' and method 'onItemClick'");
        target.listView = finder.castView(view, R.id.delivery_list, "field 'listView'");
        ((AdapterView<?>) view).setOnItemClickListener(
          new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(
              AdapterView<?> p0,
              View p1,
              int p2,
              long p3
            ) {
              // The clicked view and row id are dropped; only the parent and position reach the
              // fragment.
              target.onItemClick(p0, p2);
            }
          });
    }

    @Override public void reset(T target) {
        target.listView = null;
    }
}
