/*
 * Optional lower and upper price bounds that Jackson writes to JSON and that Android passes
 * between components as a Parcelable. The Parcel holds from and then to, and the private
 * constructor reads them back in the same order.
 */
package com.galtaza.merlin.connect.post.helpers;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Price bounds of a Query. Either field may be null and is then omitted from the JSON.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
@JsonSerialize(include= JsonSerialize.Inclusion.NON_NULL)
public class Price implements Parcelable {
    public Double from;
    public Double to;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag before each value, so a null bound travels as a null marker
        // and comes back as null rather than zero.
        dest.writeValue(this.from);
        dest.writeValue(this.to);
    }

    public Price() {
    }

    private Price(Parcel in) {
        // Must read in the same order writeToParcel wrote; reversing either side would swap from
        // and to.
        this.from = (Double) in.readValue(Double.class.getClassLoader());
        this.to = (Double) in.readValue(Double.class.getClassLoader());
    }

    public static final Parcelable.Creator<Price> CREATOR = new Parcelable.Creator<Price>() {
        public Price createFromParcel(Parcel source) {
            return new Price(source);
        }

        public Price[] newArray(int size) {
            return new Price[size];
        }
    };
}
