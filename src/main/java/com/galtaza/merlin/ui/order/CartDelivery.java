/*
 * Shows the "Metody dostawy" screen with the action menu hidden and places CartDeliveryFragment in
 * the container under its TAG. The replace runs on every creation, including after recreation, so
 * a fresh fragment always takes the slot.
 */
package com.galtaza.merlin.ui.order;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.galtaza.merlin.BaseWithoutMenu;
import com.galtaza.merlin.R;

public class CartDelivery extends BaseWithoutMenu {
    public static int REQUESTCODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_address_activity);
        ButterKnife.inject(this);
        setHeaderText("Metody dostawy");
        withoutActionMenu(true);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, CartDeliveryFragment.newInstance(), CartDeliveryFragment.TAG).commit();
    }





}
