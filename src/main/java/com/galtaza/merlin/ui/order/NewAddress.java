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

        // Only on first creation; after recreation the fragment manager restores the form under
        // "a_param" with what was entered.
        if (savedInstanceState == null)
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, AddressParameter.newInstance(), "a_param")
                    .commit();
    }
}
