/*
 * Binds the search screen's views to the activity's fields and wires two listeners, after the base
 * injector has done its own binding. Each view is looked up as required by id and cast to its
 * field type. Item clicks on the grid go to selectProduct, and debounced clicks on the filter
 * button go to startFilter. reset first undoes the base binding, then nulls every field set here.
 */
package com.galtaza.merlin.ui.search;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galtaza.merlin.BaseActivity$$ViewInjector;
import com.galtaza.merlin.R;
import com.galtaza.merlin.logic.widget.ClearableAutoCompleteTextView;

public class SearchActivity$$ViewInjector<T extends SearchActivity> extends BaseActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // The base injector runs first, so its bindings are in place before the ones below.
    super.inject(finder, target, source);

    View view;
    // One lookup of the products view serves both the gridView field and the item click listener
    // attached to it.
    view = finder.findRequiredView(source, R.id.products, "field 'gridView' and method 'selectProduct'");
    target.gridView = (GridView) finder.castView(view, R.id.products, "field 'gridView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the parent and the position are passed on; the clicked view and the row id are
          // dropped.
          target.selectProduct(p0, p2);
        }
      });
    view = finder.findRequiredView(source, R.id.search_progress_bar, "field 'progressBar'");
    target.progressBar = (ProgressBar) finder.castView(view, R.id.search_progress_bar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.header, "field 'header'");
    target.header = (LinearLayout) finder.castView(view, R.id.header, "field 'header'");
    view = finder.findRequiredView(source, R.id.footer, "field 'footer'");
    target.footer = (LinearLayout) finder.castView(view, R.id.footer, "field 'footer'");
    view = finder.findRequiredView(source, R.id.categories_all_loaded, "field 'allLoadedText'");
    target.allLoadedText = (TextView) finder.castView(view, R.id.categories_all_loaded, "field 'allLoadedText'");
    view = finder.findRequiredView(source, R.id.search_bar_search_field, "field 'searchText'");
    target.searchText = (ClearableAutoCompleteTextView) finder.castView(view, R.id.search_bar_search_field, "field 'searchText'");
    view = finder.findRequiredView(source, R.id.search_bar_button, "field 'searchBt'");
    target.searchBt = (ImageButton) finder.castView(view, R.id.search_bar_button, "field 'searchBt'");
    // As with the grid, one lookup serves the filterButton field and its click handler.
    view = finder.findRequiredView(source, R.id.category_filter_button, "field 'filterButton' and method 'startFilter'");
    target.filterButton = (Button) finder.castView(view, R.id.category_filter_button, "field 'filterButton'");
    // The debouncing listener collapses rapid repeated taps into a single startFilter call.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.startFilter();
        }
      });
    view = finder.findRequiredView(source, R.id.category_header_text, "field 'headerText'");
    target.headerText = (TextView) finder.castView(view, R.id.category_header_text, "field 'headerText'");
  }

  /**
   * Clears the same nine fields that inject set, while the listeners stay attached to the views.
   */
  @Override public void reset(T target) {
    super.reset(target);

    target.gridView = null;
    target.progressBar = null;
    target.header = null;
    target.footer = null;
    target.allLoadedText = null;
    target.searchText = null;
    target.searchBt = null;
    target.filterButton = null;
    target.headerText = null;
  }
}
