/*
 * Binds BestsellerFragment's header text and horizontal list from its inflated view, failing if
 * either id is missing, and nulls both fields on reset.
 */
package com.galtaza.merlin.ui.bestseler;

import android.view.View;

import butterknife.ButterKnife;

import com.galtaza.merlin.R;

public class BestsellerFragment$$ViewInjector<T extends BestsellerFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.bestseler_header_text, "field 'besteler_name'");
    target.besteler_name = finder.castView(view, R.id.bestseler_header_text, "field 'besteler_name'");
    view = finder.findRequiredView(source, R.id.bestseler_h_list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.bestseler_h_list_view, "field 'listView'");
  }

  /**
   * Called from onDestroyView, so the fragment holds no views once they are gone.
   */
  @Override public void reset(T target) {
    target.besteler_name = null;
    target.listView = null;
  }
}
