/*
 * Hosts CartFragmentWM under the tag "cartFWithoutMenu" and hands RESULT_OK back to its caller
 * when it is closed with Back. The fragment is added only on first creation, so a recreated
 * activity keeps the restored fragment.
 */
package com.galtaza.merlin.ui.order;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.galtaza.merlin.BaseWithoutMenu;
import com.galtaza.merlin.R;

public class CartActivityWM extends BaseWithoutMenu {
    public static final int REQUEST_CODE = 24;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        setContentView(R.layout.cart_activity_wm);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new CartFragmentWM(), "cartFWithoutMenu")
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Set before super finishes the activity: a result set after finish() never reaches the caller.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
