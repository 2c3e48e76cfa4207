/*
 * Finds the required view with id details_info_container in the given source and casts it into
 * InfoFragment's container field. reset sets that field back to null.
 */
package com.galtaza.merlin.ui.detals;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.galtaza.merlin.R;

public class InfoFragment$$ViewInjector<T extends com.galtaza.merlin.ui.detals.InfoFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.details_info_container, "field 'container'");
    target.container = finder.castView(view, R.id.details_info_container, "field 'container'");
  }

  @Override public void reset(T target) {
    target.container = null;
  }
}
