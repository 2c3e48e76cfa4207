package com.galtaza.merlin.ui.order;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.galtaza.merlin.BaseWithoutMenu;
import com.galtaza.merlin.R;

public class NewAddress extends BaseWithoutMenu {

    public static final int REQUESTCODE = 2;
    public static final int CANCELREQUEST = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_address_activity);
        ButterKnife.inject(this);

        setHeaderText("Adres dostawy");
        withoutActionMenu(true);

        // This runs on every onCreate, including recreation, so the fragment under "a_param" is
        // always a fresh AddressParameter.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, AddressParameter.newInstance(), "a_param")
                .commit();
    }
}
