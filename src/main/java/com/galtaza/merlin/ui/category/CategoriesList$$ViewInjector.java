/*
 * Binds the CategoriesList views and handlers. inject looks up seven views by id in the source and
 * stores each one in the matching field of the target. It also routes grid item clicks to
 * productSelected and filter button clicks to startFilter. reset sets those same seven fields back
 * to null.
 */
package com.galtaza.merlin.ui.category;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galtaza.merlin.R;

/**
 * T is bound to CategoriesList, so the package-private fields and handler methods of that class
 * can be reached directly.
 */
public class CategoriesList$$ViewInjector<T extends com.galtaza.merlin.ui.category.CategoriesList> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is not in the inflated layout,
    // so a layout without the grid stops injection at this line.
    view = finder.findRequiredView(source, R.id.category_produt_list, "field 'gridView' and method 'productSelected'");
    target.gridView = finder.castView(view, R.id.category_produt_list, "field 'gridView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        // Only the parent view and the position are passed on; the clicked child view and the row
        // id are dropped.
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.productSelected(p0, p2);
        }
      });
    view = finder.findRequiredView(source, R.id.spinner_categories, "field 'spinner'");
    target.spinner = finder.castView(view, R.id.spinner_categories, "field 'spinner'");
    view = finder.findRequiredView(source, R.id.category_header_text, "field 'categoryName'");
    target.categoryName = finder.castView(view, R.id.category_header_text, "field 'categoryName'");
    view = finder.findRequiredView(source, R.id.category_filter_button, "field 'filterButton' and method 'startFilter'");
    target.filterButton = finder.castView(view, R.id.category_filter_button, "field 'filterButton'");
    // The debouncing listener ignores clicks that come in quick succession, so a double tap runs
    // startFilter once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.startFilter();
        }
      });
    view = finder.findRequiredView(source, R.id.header, "field 'header'");
    target.header = finder.castView(view, R.id.header, "field 'header'");
    view = finder.findRequiredView(source, R.id.error_holder, "field 'errorHolder'");
    target.errorHolder = finder.castView(view, R.id.error_holder, "field 'errorHolder'");
    view = finder.findRequiredView(source, R.id.footer, "field 'footer'");
    target.footer = finder.castView(view, R.id.footer, "field 'footer'");
  }

  /**
   * Clears only the fields; the listeners set by inject stay attached to the views.
   */
  @Override public void reset(T target) {
    target.gridView = null;
    target.spinner = null;
    target.categoryName = null;
    target.filterButton = null;
    target.header = null;
    target.errorHolder = null;
    target.footer = null;
  }
}
