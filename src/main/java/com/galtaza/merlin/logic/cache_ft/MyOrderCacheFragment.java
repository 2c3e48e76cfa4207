/*
 * Keeps a ListOrders object in a retained fragment, found by TAG, so it outlives activity
 * re-creation. It stays null until setListOrders is called.
 */
package com.galtaza.merlin.logic.cache_ft;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.galtaza.merlin.connect.response.user.ListOrders;

/**
 * Fragment do przechowywania modelu listy zamowien
 * dla uzytkownika.
 */
public class MyOrderCacheFragment extends Fragment {
	
	public static final String TAG = "myOrderCache";
	
	private ListOrders listOrders;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setRetainInstance(true);
		super.onCreate(savedInstanceState);
	}

	public ListOrders getListOrders() {
		return listOrders;
	}

	public void setListOrders(ListOrders listOrders) {
		this.listOrders = listOrders;
	}
}
