/*
 * Binds FullscreenImage's image pager and counter text from the activity's layout. On reset it
 * clears both fields, so the activity stops holding them.
 */
package com.galtaza.merlin.ui.detals;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galtaza.merlin.R;
import com.galtaza.merlin.logic.widget.ViewPagerFixed;

public class FullscreenImage$$ViewInjector<T extends FullscreenImage> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent, naming the field in that error.
    view = finder.findRequiredView(source, R.id.details_prodact_image, "field 'imagesList'");
    target.imagesList = finder.castView(view, R.id.details_prodact_image, "field 'imagesList'");
    view = finder.findRequiredView(source, R.id.image_counter, "field 'counter'");
    target.counter = finder.castView(view, R.id.image_counter, "field 'counter'");
  }

  @Override public void reset(T target) {
    target.imagesList = null;
    target.counter = null;
  }
}
