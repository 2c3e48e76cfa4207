/*
 * Binds the required view rating_list to ReviewsFragment's mRatingList field on inject, and sets
 * that field back to null on reset.
 */
package com.galtaza.merlin.ui.detals;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.galtaza.merlin.R;

public class ReviewsFragment$$ViewInjector<T extends com.galtaza.merlin.ui.detals.ReviewsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rating_list, "field 'mRatingList'");
    target.mRatingList = finder.castView(view, R.id.rating_list, "field 'mRatingList'");
  }

  @Override public void reset(T target) {
    target.mRatingList = null;
  }
}
