/*
 * Copies the product id, features and stocks out of a Details object into a smaller holder with
 * getters and setters.
 */
package com.galtaza.merlin.logic.helper;

import com.galtaza.merlin.connect.response.Details;
import com.galtaza.merlin.connect.response.helpers.Parameter;

import java.util.ArrayList;

/**
 * Wersja lekka modelu Details
 */
public class InfoElements {

	private Integer productId;
	
	private ArrayList<Parameter> features;
	
	private ArrayList<Parameter> stocks;
	
	/**
	 * details must be non-null. The lists are assigned by reference, so this object and the
	 * Details share the same ArrayList instances.
	 */
	public InfoElements(Details details) {
		
		super();
		this.features = details.features;
		this.stocks = details.stocks;
		this.productId = details.productId;
		
	}

	public ArrayList<Parameter> getFeatures() {
		return features;
	}

	public void setFeatures(ArrayList<Parameter> features) {
		this.features = features;
	}

	public ArrayList<Parameter> getStocks() {
		return stocks;
	}

	public void setStocks(ArrayList<Parameter> stocks) {
		this.stocks = stocks;
	}

	public Integer getProductId() {
		return productId;
	}

	public void setProductId(Integer productId) {
		this.productId = productId;
	}
	
}
