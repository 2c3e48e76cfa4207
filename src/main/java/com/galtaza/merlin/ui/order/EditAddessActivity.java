/*
 * Activity for editing an address: onCreate sets the my_account_activity layout, binds views, sets
 * the header, hides the action menu and reads the position extra, which falls back to 0.
 */
package com.galtaza.merlin.ui.order;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.galtaza.merlin.BaseWithoutMenu;
import com.galtaza.merlin.R;
import com.galtaza.merlin.logic.cache_ft.MyDataCacheFragment;

public class EditAddessActivity extends BaseWithoutMenu {

    public static final String POSITION_TAG = "positon";

    public static final int REQUESTCODE = 10;
    private MyDataCacheFragment cache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_account_activity);
        ButterKnife.inject(this);

        setHeaderText("Edytuj adres");
        withoutActionMenu(true);
        Integer position = getIntent().getIntExtra(EditAddessActivity.POSITION_TAG, 0);
    }


}
