/*
 * Bundles a price range, a list of filters and a sort type into a Parcelable so they can travel
 * through a Parcel, for example inside a Bundle. writeToParcel and the private Parcel constructor
 * must handle the fields in the same order. Android rebuilds instances through CREATOR.
 */
package com.galtaza.merlin.logic.helper;

import android.os.Parcel;
import android.os.Parcelable;

import com.galtaza.merlin.connect.response.helpers.Filter;
import com.galtaza.merlin.connect.response.helpers.PriceRange;

import java.util.ArrayList;

public class FilterParameter implements Parcelable {

	private PriceRange prices;
	
	private ArrayList<Filter> filters;
	
	private String sortType;
	
	public PriceRange getPrices() {
		return prices;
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
	
	public String getSortType() {
		return sortType;
	}

	public void setSortType(String sortType) {
		this.sortType = sortType;
	}

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// The write order is prices, sortType, filters. Changing it here without matching the
		// Parcel constructor makes the reads pick up the wrong values.
		dest.writeParcelable(prices, 0);
		dest.writeString(sortType);
		dest.writeTypedList(filters);
	}

	public static final Parcelable.Creator<FilterParameter> CREATOR = new Creator<FilterParameter>() {

		@Override
		public FilterParameter createFromParcel(Parcel source) {

			return new FilterParameter(source);
		}

		@Override
		public FilterParameter[] newArray(int size) {

			return new FilterParameter[size];
		}

	};
	
	public FilterParameter() {
		
	}

	private FilterParameter(Parcel in) {
		prices = in.readParcelable(PriceRange.class.getClassLoader());
		sortType = in.readString();
		filters = in.createTypedArrayList(Filter.CREATOR);
	}
}
