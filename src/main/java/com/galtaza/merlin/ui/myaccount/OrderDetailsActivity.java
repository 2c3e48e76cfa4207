/*
 * Hosts the order details screen by passing the launching intent's extras, as arguments, to an
 * OrderDetailsFragment placed in the container.
 */
package com.galtaza.merlin.ui.myaccount;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import butterknife.ButterKnife;

import com.galtaza.merlin.R;

public class OrderDetailsActivity extends ActionBarActivity {
    public static final String ORDERS = "order";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cart_activity_wm);
        ButterKnife.inject(this);

        // On recreation the fragment manager restores the fragment it already holds, so adding one
        // only on a fresh start avoids a duplicate.
        if (savedInstanceState == null && getIntent() != null) {
            OrderDetailsFragment detail = new OrderDetailsFragment();
            detail.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.container, detail, OrderDetailsFragment.TAG).commit();
        }
    }
}
