package com.galtaza.merlin.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galtaza.merlin.R;

/**
 * Binds name to bestseler_header_text and listView to bestseler_h_list_view. findRequiredView
 * fails at once if the layout lacks either id.
 */
public class RootBestselerAdapter$ViewHolder$$ViewInjector<T extends RootBestselerAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bestseler_header_text, "field 'name'");
    target.name = finder.castView(view, R.id.bestseler_header_text, "field 'name'");
    view = finder.findRequiredView(source, R.id.bestseler_h_list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.bestseler_h_list_view, "field 'listView'");
  }

  /**
   * Drops the view references held by the holder.
   */
  @Override public void reset(T target) {
    target.name = null;
    target.listView = null;
  }
}
