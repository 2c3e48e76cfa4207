/*
 * Hosts the reviews screen under the header "Recenzje" with no action menu. It places a
 * ReviewsFragment, built from the intent's "rateUrl" extra, into R.id.container.
 */
package com.galtaza.merlin.ui.detals;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.galtaza.merlin.BaseWithoutMenu;
import com.galtaza.merlin.R;

public class ReviewsActivity extends BaseWithoutMenu {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blank_fragment_without_menu);
		ButterKnife.inject(this);

		withoutActionMenu(true);
		setHeaderText("Recenzje");

		// Runs only on first creation, because after re-creation the fragment manager restores the
		// fragment itself. With no extras, no fragment is added.
		if (savedInstanceState == null) {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null)
				getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.container,
								ReviewsFragment.newInstance(bundle.getString("rateUrl")),
								ReviewsFragment.TAG).commit();
		}

	}
}
