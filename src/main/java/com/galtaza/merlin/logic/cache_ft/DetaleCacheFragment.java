/*
 * Holds a product's Details, its url and a selected position in a retained fragment so they
 * outlive activity re-creation. Callers find it by TAG and use the setters and getters.
 */
package com.galtaza.merlin.logic.cache_ft;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.galtaza.merlin.connect.response.Details;

/**
 * Przechowuje szczególy produktu, jego url oraz
 * wybraną pozycję
 */
public class DetaleCacheFragment extends Fragment {

	public static final String TAG = "detailCache";
	
	private Integer postion;
	
	private String url;
	
	private Details details;
	
	/**
	 * The position starts at 0, while url and details stay null until they are set.
	 */
	public DetaleCacheFragment() {
		postion = 0;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setRetainInstance(true);
		super.onCreate(savedInstanceState);
	}
	
	public void setDetails(Details details) {
		this.details = details;
	}
	
	public Details getDetails() {
		return details;
	}
	
	public Integer getPostion() {
		return postion;
	}

	public void setPostion(Integer postion) {
		this.postion = postion;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
