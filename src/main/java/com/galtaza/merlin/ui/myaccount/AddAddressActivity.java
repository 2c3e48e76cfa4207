/*
 * Hosts MyAddressAddFragment in the container of the account layout, with its own header text and
 * no action menu.
 */
package com.galtaza.merlin.ui.myaccount;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.galtaza.merlin.BaseWithoutMenu;
import com.galtaza.merlin.R;

public class AddAddressActivity extends BaseWithoutMenu {

    public static final int REQUESTCODE=10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_account_activity);
        ButterKnife.inject(this);
        setHeaderText("Dodaj adres");
        withoutActionMenu(true);
        // Adds the fragment only on first creation; after recreation the fragment manager restores
        // the existing one, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new MyAddressAddFragment())
                    .commit();
        }
    }

}
