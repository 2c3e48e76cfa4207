/*
 * Binds the web_view view to PayWebFragment's webView field and fails with the field description
 * if that id is absent; reset clears the field.
 */
package com.galtaza.merlin.ui.order;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.galtaza.merlin.R;

public class PayWebFragment$$ViewInjector<T extends com.galtaza.merlin.ui.order.PayWebFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web_view, "field 'webView'");
    target.webView = finder.<WebView>castView(view, R.id.web_view, "field 'webView'");
  }

  @Override public void reset(T target) {
    target.webView = null;
  }
}
