/*
 * Holds five nullable amounts: surcharge, recent spending, two thresholds and a minimal free
 * value. The values are mapped from JSON and are also Parcelable, so the object can be passed
 * between Android components.
 */
package com.galtaza.merlin.connect.response.user;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Money implements Parcelable {

    public Double surcharge;
    public Double recentlySpent;
    public Double currentThreshlod;
    public Double closestThreshlodToSpend;
    public Double minimalFree;

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Each Double goes through writeValue, which keeps nulls. The private constructor reads
        // the five values back in this same order, so a new field must be added at the same
        // position in both places.
        dest.writeValue(surcharge);
        dest.writeValue(recentlySpent);
        dest.writeValue(currentThreshlod);
        dest.writeValue(closestThreshlodToSpend);
        dest.writeValue(minimalFree);
    }

    public Money()
    {
    }

    private Money(Parcel in)
    {
        // readValue with the Double class loader returns either null or the boxed Double that was
        // written. The cast relies on the matching write order.
        surcharge = (Double) in.readValue(Double.class.getClassLoader());
        recentlySpent = (Double) in.readValue(Double.class.getClassLoader());
        currentThreshlod = (Double) in.readValue(Double.class.getClassLoader());
        closestThreshlodToSpend = (Double) in.readValue(Double.class.getClassLoader());
        minimalFree = (Double) in.readValue(Double.class.getClassLoader());
    }

    /**
     * Android uses this CREATOR to rebuild Money from a Parcel and to allocate arrays of it.
     */
    public static final Parcelable.Creator<Money> CREATOR = new Parcelable.Creator<Money>()
    {
        @Override
        public Money createFromParcel(Parcel source)
        {
            return new Money(source);
        }

        @Override
        public Money[] newArray(int size)
        {
            return new Money[size];
        }
    };
}
