/*
 * Extends the base screen's binding for PayActivity: inject runs the parent binding first and then
 * wires the required back button to target.backToTop through a DebouncingOnClickListener, which
 * ignores rapid repeat taps. reset only delegates, because no field is set here.
 */
package com.galtaza.merlin.ui.order;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galtaza.merlin.BaseWithoutMenu$$ViewInjector;
import com.galtaza.merlin.R;

public class PayActivity$$ViewInjector<T extends com.galtaza.merlin.ui.order.PayActivity> extends BaseWithoutMenu$$ViewInjector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        super.inject(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.action_bar_back_button, "method 'backToTop'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View p0
            ) {
              target.backToTop();
            }
          });
    }

    @Override public void reset(T target) {
        super.reset(target);

    }
}
