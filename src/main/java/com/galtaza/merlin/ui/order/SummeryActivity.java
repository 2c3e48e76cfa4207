/*
 * Hosts the order summary screen: sets the layout, header and no action menu, then puts a
 * SummeryFragment into the container; pressing back always reports RESULT_OK to the caller.
 */
package com.galtaza.merlin.ui.order;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.galtaza.merlin.BaseWithoutMenu;
import com.galtaza.merlin.R;

public class SummeryActivity extends BaseWithoutMenu {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_address_activity);
        ButterKnife.inject(this);
        setHeaderText("Podsumowanie");
        withoutActionMenu(true);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, SummeryFragment.newInstance(false, true))
                .commit();
    }

    @Override
    public void onBackPressed() {
        // Set before super finishes the activity, which hands the result on.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
