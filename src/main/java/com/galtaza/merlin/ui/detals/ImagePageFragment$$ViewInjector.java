/*
 * Binds ImagePageFragment's PhotoView and progress bar from the inflated page view. On reset it
 * nulls both, which the image-load callback checks for.
 */
package com.galtaza.merlin.ui.detals;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.galtaza.merlin.R;

import uk.co.senab.photoview.PhotoView;

public class ImagePageFragment$$ViewInjector<T extends ImagePageFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent, naming the field in that error.
    view = finder.findRequiredView(source, R.id.images_single_image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.images_single_image, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.images_progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.images_progress_bar, "field 'progressBar'");
  }

  @Override public void reset(T target) {
    target.imageView = null;
    target.progressBar = null;
  }
}
