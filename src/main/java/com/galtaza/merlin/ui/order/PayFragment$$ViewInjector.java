/*
 * Attaches a PayFragment's pay grid view to its gridView field and sends that grid's item clicks
 * to the fragment's onItemClick. reset clears the field when the fragment's view is torn down.
 */
package com.galtaza.merlin.ui.order;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.galtaza.merlin.R;

public class PayFragment$$ViewInjector<T extends PayFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pay_grid_view, "field 'gridView' and method 'onItemClick'");
    target.gridView = finder.castView(view, R.id.pay_grid_view, "field 'gridView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the adapter view and the position reach the fragment. The clicked row view and
          // the row id are dropped.
          target.onItemClick(p0, p2);
        }
      });
  }

  @Override public void reset(T target) {
    target.gridView = null;
  }
}
