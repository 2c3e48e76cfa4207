/*
 * Keeps the browsing state of one category in a retained fragment so it survives activity
 * re-creation such as a rotation: the current page, a position, the loaded products, the
 * category's filters, the price range, the chosen FilterParameter and whether filtering is on.
 * Callers look it up by TAG and then read and write it through plain getters and setters. Nothing
 * here loads or checks data.
 */
package com.galtaza.merlin.logic.cache_ft;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.galtaza.merlin.connect.response.Product;
import com.galtaza.merlin.connect.response.helpers.Filter;
import com.galtaza.merlin.connect.response.helpers.PriceRange;
import com.galtaza.merlin.logic.helper.FilterParameter;

import java.util.ArrayList;

public class CategoryCacheFragment extends Fragment {

	public static final String TAG = "categoryCache";
	
	private Integer page;
	
	private Integer position;
	
	private Boolean isLoaded;
	
	private Boolean allDownloaded;
	
	private PriceRange prices;
	
	//przechowuje filtry dla danej kategorii
	private ArrayList<Filter> filters;
	
	private ArrayList<Product> products;
	
	private FilterParameter filterParameter;
	
	private Boolean filterEnable = false;
	
	/**
	 * Both flags start false. Page, position, products, filters and filterParameter stay null
	 * until they are set, so callers must check for null.
	 */
	public CategoryCacheFragment() {
		isLoaded = false;
		allDownloaded = false;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Retaining the instance keeps these fields across configuration changes instead of
		// recreating the fragment empty.
		setRetainInstance(true);
		super.onCreate(savedInstanceState);
	}

	public void setProducts(ArrayList<Product> products) {
		this.products = products;
	}

	public ArrayList<Product> getProducts() {
		return products;
	}
	
	public Integer getPage() {
		return page;
	}

	public void setPage(Integer page) {
		this.page = page;
	}

	public Integer getPosition() {
		return position;
	}

	public void setPosition(Integer position) {
		this.position = position;
	}

	public Boolean getIsLoaded() {
		return isLoaded;
	}

	public void setIsLoaded(Boolean isLoaded) {
		this.isLoaded = isLoaded;
	}

	public Boolean getAllDownloaded() {
		return allDownloaded;
	}

	public void setAllDownloaded(Boolean allDownloaded) {
		this.allDownloaded = allDownloaded;
	}

	/**
	 * Never returns null. When no range is stored, it builds a new 0.0 to 100.0 default on each
	 * call without saving it, so changes made to that default object are lost.
	 */
	public PriceRange getPrices() {
		
		PriceRange pr;
		
		if (prices == null) {
			pr = new PriceRange();
			pr.min = 0.0;
			pr.max = 100.0;
			return pr;
		} else {
			return prices;
		}
	}

	public void setPrices(PriceRange prices) {
		this.prices = prices;
	}

	public ArrayList<Filter> getFilters() {
		return filters;
	}

	public void setFilters(ArrayList<Filter> filters) {
		this.filters = filters;
	}

	public FilterParameter getFilterParameter() {
		return filterParameter;
	}

	public void setFilterParameter(FilterParameter filterParameter) {
		this.filterParameter = filterParameter;
	}

	public Boolean getFilterEnable() {
		return filterEnable;
	}

	public void setFilterEnable(Boolean filterEnable) {
		this.filterEnable = filterEnable;
	}
}
