/*
 * Holds one review as Jackson binds it from JSON (unknown keys ignored, null fields left out on
 * output) and carries it between Android components as a Parcelable. Parcels have no field names,
 * so writeToParcel and the private Parcel constructor must handle the seven fields in the same
 * order. Android calls CREATOR to rebuild an instance, and CREATOR goes through that constructor.
 */
package com.galtaza.merlin.connect.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Review implements Parcelable{
    public String title;
    public Integer points;
    public Date insertDate;
    public String name;
    public String contents;
    public Integer helpful;
    public Integer unhelpful;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        // writeValue stores a type tag with the value, so a null Integer comes back as null rather
        // than failing.
        dest.writeValue(this.points);
        // The date is stored as epoch milliseconds, with -1 standing for a null insertDate. The
        // reading constructor turns -1 back into null.
        dest.writeLong(insertDate != null ? insertDate.getTime() : -1);
        dest.writeString(this.name);
        dest.writeString(this.contents);
        dest.writeValue(this.helpful);
        dest.writeValue(this.unhelpful);
    }

    public Review() {
    }

    private Review(Parcel in) {
        this.title = in.readString();
        this.points = (Integer) in.readValue(Integer.class.getClassLoader());
        long tmpInsertDate = in.readLong();
        this.insertDate = tmpInsertDate == -1 ? null : new Date(tmpInsertDate);
        this.name = in.readString();
        this.contents = in.readString();
        this.helpful = (Integer) in.readValue(Integer.class.getClassLoader());
        this.unhelpful = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<Review> CREATOR = new Creator<Review>() {
        @Override
        public Review createFromParcel(Parcel source) {
            return new Review(source);
        }

        @Override
        public Review[] newArray(int size) {
            return new Review[size];
        }
    };
}
