/*
 * Binds the category navigation fragment's title, back button and category list. It wires three
 * handlers: a back-button click goes to filterBack, a row tap goes to changeCategorie, and a
 * login-button click goes to startMyAccount.
 */
package com.galtaza.merlin.ui.nav;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galtaza.merlin.R;

public class NavigationCategory$$ViewInjector<T extends NavigationCategory> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nav_category_tittle, "field 'tittle'");
    target.tittle = finder.castView(view, R.id.nav_category_tittle, "field 'tittle'");
    view = finder.findRequiredView(source, R.id.filter_back_button, "field 'imageBackButton' and method 'filterBack'");
    target.imageBackButton = finder.castView(view, R.id.filter_back_button, "field 'imageBackButton'");
    // ButterKnife's debouncing listener ignores a click that arrives right after another one, so a
    // quick double tap runs filterBack once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.filterBack();
        }
      });
    view = finder.findRequiredView(source, R.id.category_list, "field 'catList' and method 'changeCategorie'");
    target.catList = finder.castView(view, R.id.category_list, "field 'catList'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // The handler gets the list as well as the position, so it can read the row through the
          // list's current adapter, which may be wrapping a footer.
          target.changeCategorie(p0, p2);
        }
      });
    view = finder.findRequiredView(source, R.id.nav_category_login_button, "method 'startMyAccount'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.startMyAccount();
        }
      });
  }

  @Override public void reset(T target) {
    // The login button is bound only to a method, so it has no field to clear here.
    target.tittle = null;
    target.imageBackButton = null;
    target.catList = null;
  }
}
