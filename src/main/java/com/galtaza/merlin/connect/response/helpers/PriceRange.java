/*
 * Minimum and maximum price, filled from JSON and passed through a Parcel as two boxed values.
 * Either one may be null, and the Parcel holds min before max.
 */
package com.galtaza.merlin.connect.response.helpers;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Lowest and highest price of a product list; also posted on EventBus as the chosen price range.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class PriceRange implements Parcelable {
    public Double min;
    public Double max;

    public PriceRange() {
    }

    private PriceRange(Parcel in) {
        // Reads min and then max, matching writeToParcel. readValue gives back null where a null
        // was written, not zero.
        this.min = (Double) in.readValue(Double.class.getClassLoader());
        this.max = (Double) in.readValue(Double.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must stay in step with the private constructor, or min and max would swap.
        dest.writeValue(this.min);
        dest.writeValue(this.max);
    }

    public static final Parcelable.Creator<PriceRange> CREATOR = new Parcelable.Creator<PriceRange>() {
        public PriceRange createFromParcel(Parcel source) {
            return new PriceRange(source);
        }

        public PriceRange[] newArray(int size) {
            return new PriceRange[size];
        }
    };
}
