package com.galtaza.merlin.ui.order;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.galtaza.merlin.BaseWithoutMenu;
import com.galtaza.merlin.R;
import com.galtaza.merlin.ui.myaccount.MyAddressAddFragment;

/**
 * Hosts MyAddressAddFragment in R.id.container under the "Dodaj adres" header, with the action
 * menu flag set to false.
 */
public class AddAddressActivity extends BaseWithoutMenu {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_address_activity);
		ButterKnife.inject(this);
		setHeaderText("Dodaj adres");
		withoutActionMenu(false);

		// Only on first creation; after recreation the fragment manager restores the form with what
		// was typed.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.container, new MyAddressAddFragment())
					.commit();
	}

}
