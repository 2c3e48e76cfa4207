/*
 * Response container whose three fields Jackson fills from JSON. The same object can be sent
 * through a Parcel in a fixed order: products, filters, then prices. Both list element types and
 * PriceRange supply their own CREATOR, and the reading constructor relies on those to rebuild
 * them.
 */
package com.galtaza.merlin.connect.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.galtaza.merlin.connect.response.helpers.Filter;
import com.galtaza.merlin.connect.response.helpers.PriceRange;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * One page of a category or search: its products, the filters it offers and its price range.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Products implements Parcelable {

    @JsonProperty
    public ArrayList<Product> products;
    @JsonProperty
    public ArrayList<Filter> filters;
    @JsonProperty
    public PriceRange prices;

    public Products() {
    }

    private Products(Parcel in) {
        // createTypedArrayList rebuilds each element with the given CREATOR. A list that
        // writeTypedList wrote as null comes back as null, not as an empty list.
        this.products = in.createTypedArrayList(Product.CREATOR);
        this.filters = in.createTypedArrayList(Filter.CREATOR);
        // readParcelable reads the class name that writeParcelable stored and loads that class
        // with PriceRange's class loader. A null prices field comes back as null.
        this.prices = in.readParcelable(PriceRange.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the private constructor; any change on one side needs the same
        // change on the other.
        dest.writeTypedList(this.products);
        dest.writeTypedList(this.filters);
        dest.writeParcelable(this.prices, 0);
    }

    public static final Creator<Products> CREATOR = new Creator<Products>() {
        public Products createFromParcel(Parcel source) {
            return new Products(source);
        }

        public Products[] newArray(int size) {
            return new Products[size];
        }
    };
}
