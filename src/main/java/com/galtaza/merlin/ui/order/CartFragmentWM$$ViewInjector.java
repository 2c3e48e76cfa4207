/*
 * Binds four views of the cart layout to the fields of a CartFragmentWM and makes the checkout
 * view call its checkout method. It nulls those fields again in reset. Each view is looked up in
 * source by resource id and cast to the field's type.
 */
package com.galtaza.merlin.ui.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galtaza.merlin.R;
import com.fortysevendeg.swipelistview.SwipeListView;

public class CartFragmentWM$$ViewInjector<T extends CartFragmentWM> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field when source has no view
        // with this id, so a layout missing any of these ids stops injection.
        view = finder.findRequiredView(source, R.id.cart_list_clear, "field 'listView'");
        target.listView = finder.castView(view, R.id.cart_list_clear, "field 'listView'");
        view = finder.findRequiredView(source, R.id.cart_bottom_layout, "field 'menuLayout'");
        target.menuLayout = finder.castView(view, R.id.cart_bottom_layout, "field 'menuLayout'");
        view = finder.findRequiredView(source, R.id.empty_cart_msg, "field 'emptyCartMsg'");
        target.emptyCartMsg = finder.castView(view, R.id.empty_cart_msg, "field 'emptyCartMsg'");
        view = finder.findRequiredView(source, R.id.cart_price_sum, "field 'cartSum'");
        target.cartSum = finder.castView(view, R.id.cart_price_sum, "field 'cartSum'");
        // The checkout view is fetched only to attach its click listener. No field keeps it, so
        // reset has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.cart_checkout, "method 'checkout'");
        // A DebouncingOnClickListener ignores further clicks until the current one has been
        // handled, so a quick double tap runs checkout once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.checkout();
            }
        });
    }

    /**
     * Called through ButterKnife.reset in onDestroyView. The click listener stays on the old view.
     */
    @Override public void reset(T target) {
        target.listView = null;
        target.menuLayout = null;
        target.emptyCartMsg = null;
        target.cartSum = null;
    }
}
