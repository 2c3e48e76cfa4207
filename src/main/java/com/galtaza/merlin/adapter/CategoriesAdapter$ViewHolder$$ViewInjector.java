package com.galtaza.merlin.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galtaza.merlin.R;

/**
 * Binds listView to bestseler_h_list_view. findRequiredView fails at once if the layout lacks that
 * id.
 */
public class CategoriesAdapter$ViewHolder$$ViewInjector<T extends CategoriesAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bestseler_h_list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.bestseler_h_list_view, "field 'listView'");
  }

  /**
   * Drops the view reference held by the holder.
   */
  @Override public void reset(T target) {
    target.listView = null;
  }
}
