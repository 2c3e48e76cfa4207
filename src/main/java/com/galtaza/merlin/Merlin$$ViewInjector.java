/*
 * Binds the five views of a Merlin activity's layout into its fields, after the parent injector
 * has bound the inherited ones, and nulls the same fields on reset. Each view is found by id in
 * the source and cast to its field's type. Butter Knife's findRequiredView fails when an id is
 * absent, so the layout must hold all five.
 */
package com.galtaza.merlin;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galtaza.merlin.logic.widget.ClearableAutoCompleteTextView;

// Generated code from Butter Knife. Do not modify!
public class Merlin$$ViewInjector<T extends Merlin> extends BaseActivity$$ViewInjector<T> {
  /**
   * Calls the parent first, so inherited fields are bound before these five.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.list_of_bestseler, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_of_bestseler, "field 'listView'");
    view = finder.findRequiredView(source, R.id.search_bar_search_field, "field 'searchText'");
    target.searchText = finder.castView(view, R.id.search_bar_search_field, "field 'searchText'");
    view = finder.findRequiredView(source, R.id.main_progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.main_progress_bar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.search_bar_button, "field 'searchBt'");
    target.searchBt = finder.castView(view, R.id.search_bar_button, "field 'searchBt'");
    view = finder.findRequiredView(source, R.id.error_view, "field 'errorView'");
    target.errorView = finder.castView(view, R.id.error_view, "field 'errorView'");
  }

  /**
   * Clears the parent's fields as well, then these five, so the target no longer references the
   * layout's views.
   */
  @Override public void reset(T target) {
    super.reset(target);

    target.listView = null;
    target.searchText = null;
    target.progressBar = null;
    target.searchBt = null;
    target.errorView = null;
  }
}
