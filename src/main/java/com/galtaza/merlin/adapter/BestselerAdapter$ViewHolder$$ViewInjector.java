/*
 * Binds each view of a bestseller row to the matching field of a BestselerAdapter.ViewHolder and
 * can later drop those references. inject looks up each view by its resource id in the given
 * source and casts it to the field's widget type, using the field name in the description that is
 * reported when a lookup or cast fails. reset is the counterpart: it nulls the same nine fields.
 */
package com.galtaza.merlin.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galtaza.merlin.R;

public class BestselerAdapter$ViewHolder$$ViewInjector<T extends BestselerAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each field takes a find-then-cast pair. findRequiredView fails when the id is absent from the
   * source, and castView fails when the found view is not the declared widget type, so a row
   * layout missing any of these nine ids cannot be bound.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bestseler_title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.bestseler_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.bestseler_autor, "field 'autor'");
    target.autor = (TextView) finder.castView(view, R.id.bestseler_autor, "field 'autor'");
    view = finder.findRequiredView(source, R.id.promo_image_bestselers, "field 'image'");
    target.image = (ImageView) finder.castView(view, R.id.promo_image_bestselers, "field 'image'");
    view = finder.findRequiredView(source, R.id.bestseler_actual_price, "field 'price'");
    target.price = (TextView) finder.castView(view, R.id.bestseler_actual_price, "field 'price'");
    view = finder.findRequiredView(source, R.id.bestseler_old_price, "field 'oldPrice'");
    target.oldPrice = (TextView) finder.castView(view, R.id.bestseler_old_price, "field 'oldPrice'");
    view = finder.findRequiredView(source, R.id.bestseler_spinner_img, "field 'imgSpinner'");
    target.imgSpinner = (ProgressBar) finder.castView(view, R.id.bestseler_spinner_img, "field 'imgSpinner'");
    view = finder.findRequiredView(source, R.id.bestseler_add_to_cart_button, "field 'addToCart'");
    target.addToCart = (ImageButton) finder.castView(view, R.id.bestseler_add_to_cart_button, "field 'addToCart'");
    view = finder.findRequiredView(source, R.id.promo_background, "field 'promoBacground'");
    target.promoBacground = (ImageView) finder.castView(view, R.id.promo_background, "field 'promoBacground'");
    view = finder.findRequiredView(source, R.id.promo_procent, "field 'promoProcent'");
    target.promoProcent = (TextView) finder.castView(view, R.id.promo_procent, "field 'promoProcent'");
  }

  /**
   * Clears every field set by inject, so the holder stops referencing the row's views; after this
   * the fields must not be used until inject runs again.
   */
  @Override public void reset(T target) {
    target.title = null;
    target.autor = null;
    target.image = null;
    target.price = null;
    target.oldPrice = null;
    target.imgSpinner = null;
    target.addToCart = null;
    target.promoBacground = null;
    target.promoProcent = null;
  }
}
