/*
 * Hosts an address picker: it sets the header, keeps the action menu, and puts
 * MyAddressFragment.newInstace(true) into R.id.container.
 */
package com.galtaza.merlin.ui.order;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.galtaza.merlin.BaseWithoutMenu;
import com.galtaza.merlin.R;
import com.galtaza.merlin.ui.myaccount.MyAddressFragment;

public class ChangeAddressActivity extends BaseWithoutMenu{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_address_activity);
        ButterKnife.inject(this);

        setHeaderText("Wybierz adress");
        withoutActionMenu(false);

        // replace puts a new fragment into R.id.container on every onCreate, including when the
        // activity is recreated.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, MyAddressFragment.newInstace(true))
                .commit();
    }


}
