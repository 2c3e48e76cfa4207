/*
 * Binds the Category activity's search field and search button after the base activity's own
 * bindings. On reset it clears both fields, so the activity stops holding those views.
 */
package com.galtaza.merlin.ui.category;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.galtaza.merlin.BaseActivity$$ViewInjector;
import com.galtaza.merlin.R;
import com.galtaza.merlin.logic.widget.ClearableAutoCompleteTextView;

public class Category$$ViewInjector<T extends Category> extends BaseActivity$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // findRequiredView fails if the layout lacks this id, and the description string names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.search_bar_search_field, "field 'searchText'");
    target.searchText = finder.castView(view, R.id.search_bar_search_field, "field 'searchText'");
    view = finder.findRequiredView(source, R.id.search_bar_button, "field 'searchBt'");
    target.searchBt = finder.castView(view, R.id.search_bar_button, "field 'searchBt'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    // The base bindings are released first, in the same order in which inject set them.
    target.searchText = null;
    target.searchBt = null;
  }
}
