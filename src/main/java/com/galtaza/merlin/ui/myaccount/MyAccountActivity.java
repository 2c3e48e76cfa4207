/*
 * Sets the account layout and, on a first start only, puts the account menu fragment into its
 * container.
 */
package com.galtaza.merlin.ui.myaccount;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.galtaza.merlin.BaseWithoutMenu;
import com.galtaza.merlin.R;

/**
 * Hosts the account menu, MyAccountFragment, inside the account layout.
 */
public class MyAccountActivity extends BaseWithoutMenu {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_account_activity);
        ButterKnife.inject(this);
        // After recreation the fragment manager restores the fragment itself; adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new MyAccountFragment())
                    .commit();
        }
    }

}
