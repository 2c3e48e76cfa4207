/*
 * Shipping availability of a product, filled from JSON by Jackson and passed through a Parcel. The
 * boxed fields go through writeValue/readValue so that their nulls survive the trip. The date is
 * written as a long, with a sentinel for null.
 */
package com.galtaza.merlin.connect.response.helpers;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * When a product ships: within "in" units ("godz.", "dni" or ""), or a comment, or the date it
 * becomes available.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Availability implements Parcelable {
    public Boolean available;
    public Integer in;
    public String unit;
    public String comment;
    public Date from;

    public Availability() {
    }

    private Availability(Parcel in) {
        // The order available, in, unit, comment, from must match writeToParcel.
        this.available = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.in = (Integer) in.readValue(Integer.class.getClassLoader());
        // readString returns null for a string that was written as null, so a missing unit or
        // comment stays null.
        this.unit = in.readString();
        this.comment = in.readString();
        // -1 stands for a null date, as in Review.
        long tmpFrom = in.readLong();
        this.from = tmpFrom == -1 ? null : new Date(tmpFrom);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.available);
        dest.writeValue(this.in);
        dest.writeString(this.unit);
        dest.writeString(this.comment);
        // getTime gives milliseconds since the epoch, and the reading constructor turns that
        // number back into a Date.
        dest.writeLong(from != null ? from.getTime() : -1);
    }

    public static final Creator<Availability> CREATOR = new Creator<Availability>() {
        public Availability createFromParcel(Parcel source) {
            return new Availability(source);
        }

        public Availability[] newArray(int size) {
            return new Availability[size];
        }
    };
}
