/*
 * Binds MyAccountFragment's menu list and logout button from a view tree and wires their events:
 * an item click passes the tapped position to menuSelected, and a button click calls logout.
 * findRequiredView fails when an id is missing, so both views must be in the layout. reset nulls
 * both fields but leaves the listeners on the views.
 */
package com.galtaza.merlin.ui.myaccount;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galtaza.merlin.R;

public class MyAccountFragment$$ViewInjector<T extends MyAccountFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_account_menu_list, "field 'menuList' and method 'menuSelected'");
    target.menuList = finder.castView(view, R.id.my_account_menu_list, "field 'menuList'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.menuSelected(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.my_account_logout, "field 'logoutB' and method 'logout'");
    target.logoutB = finder.castView(view, R.id.my_account_logout, "field 'logoutB'");
    // The debouncing listener ignores repeat clicks until it re-enables itself on the next
    // main-thread pass, so a quick double tap calls logout once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.logout();
        }
      });
  }

  @Override public void reset(T target) {
    target.menuList = null;
    target.logoutB = null;
  }
}
