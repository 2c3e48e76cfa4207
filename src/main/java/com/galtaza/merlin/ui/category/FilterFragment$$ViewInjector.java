/*
 * Binds FilterFragment's filter list and wires the clear-all and close buttons to clearAllFilter
 * and closeFilter. The target is final so that both click listeners can call it later.
 */
package com.galtaza.merlin.ui.category;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galtaza.merlin.R;

public class FilterFragment$$ViewInjector<T extends FilterFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent, naming the field or method in the error.
    view = finder.findRequiredView(source, R.id.filter_filter_list, "field 'listFilter'");
    target.listFilter = finder.castView(view, R.id.filter_filter_list, "field 'listFilter'");
    view = finder.findRequiredView(source, R.id.filter_clear_all_filter, "method 'clearAllFilter'");
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // handled, so a double tap runs clearAllFilter once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clearAllFilter();
      }
    });
    view = finder.findRequiredView(source, R.id.filter_button, "method 'closeFilter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.closeFilter();
      }
    });
  }

  /**
   * Only the list field is cleared; the click listeners stay on their views.
   */
  @Override public void reset(T target) {
    target.listFilter = null;
  }
}
