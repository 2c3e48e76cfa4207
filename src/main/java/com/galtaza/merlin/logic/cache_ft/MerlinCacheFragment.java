/*
 * Keeps a Categories object in a fragment that is retained across configuration changes and found
 * by TAG.
 */
package com.galtaza.merlin.logic.cache_ft;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.galtaza.merlin.connect.response.Categories;

/**
 * przechowuje kategorie bestsellerów w zachowywanym fragmencie
 */
public class MerlinCacheFragment extends Fragment {

	public static final String TAG = "bestsellerCache";
	
	/**
	 * Package-private, so classes in this package can read it directly as well as through the
	 * accessors.
	 */
	Categories categories;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setRetainInstance(true);
		super.onCreate(savedInstanceState);
	}

	public Categories getCategories() {
		return categories;
	}

	public void setCategories(Categories categories) {
		this.categories = categories;
	}
	
}
