/*
 * Binds the progress_holder view into MapaActivity's mProgressHolder field when inject runs,
 * failing if the layout lacks that id, and clears the field again in reset.
 */
package com.galtaza.merlin.ui.map;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.galtaza.merlin.R;

public class MapaActivity$$ViewInjector<T extends MapaActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_holder, "field 'mProgressHolder'");
    target.mProgressHolder = finder.castView(view, R.id.progress_holder, "field 'mProgressHolder'");
  }

  @Override public void reset(T target) {
    target.mProgressHolder = null;
  }
}
