/*
 * Binds the name text view and the link image button of one suggestion row into an
 * AutocomplitAdapter.ViewHolder, looking each up by id and casting it to its field type, and nulls
 * both on reset.
 */
package com.galtaza.merlin.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galtaza.merlin.R;

// Generated code from Butter Knife. Do not modify!
public class AutocomplitAdapter$ViewHolder$$ViewInjector<T extends AutocomplitAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.autocomplit_search_name, "field 'name'");
    target.name = finder.castView(view, R.id.autocomplit_search_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.autocomplit_search_url, "field 'link'");
    target.link = finder.castView(view, R.id.autocomplit_search_url, "field 'link'");
  }

  @Override public void reset(T target) {

    target.name = null;
    target.link = null;
  }
}
