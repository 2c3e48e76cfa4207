/*
 * Shows the static contact screen: inflates its layout, binds its views, sets the header text and
 * turns the action menu off through the base class helpers.
 */
package com.galtaza.merlin.ui;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.galtaza.merlin.BaseWithoutMenu;
import com.galtaza.merlin.R;

public class ContactActivity extends BaseWithoutMenu {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_activity);
        ButterKnife.inject(this);
        setHeaderText("Kontakt");
        withoutActionMenu(true);

    }

}
