/*
 * Binds a filter row's header text, clear image button and section button to a
 * FilterAdapter.ViewHolder. inject must run before the holder's fields are read, and reset sets
 * all three back to null.
 */
package com.galtaza.merlin.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galtaza.merlin.R;

public class FilterAdapter$ViewHolder$$ViewInjector<T extends FilterAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.filter_sort_header, "field 'header'");
    target.header = finder.castView(view, R.id.filter_sort_header, "field 'header'");
    view = finder.findRequiredView(source, R.id.clear_sort_button, "field 'clearButton'");
    target.clearButton = finder.castView(view, R.id.clear_sort_button, "field 'clearButton'");
    // The section button comes from the view with id sort_editor_open; castView gives each found
    // view the declared type of its field.
    view = finder.findRequiredView(source, R.id.sort_editor_open, "field 'sectionButton'");
    target.sectionButton = finder.castView(view, R.id.sort_editor_open, "field 'sectionButton'");
  }

  @Override public void reset(T target) {
    target.header = null;
    target.clearButton = null;
    target.sectionButton = null;
  }
}
