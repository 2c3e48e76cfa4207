/*
 * Section and category pair for a Query, written as JSON and carried in a Parcel. writeToParcel
 * writes section and then category, the private constructor reads them back in that order, and
 * CREATOR rebuilds an instance from a Parcel.
 */
package com.galtaza.merlin.connect.post.helpers;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonSerialize(include= JsonSerialize.Inclusion.NON_NULL)
public class Where implements Parcelable {
    public Integer section;
    public Integer category;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue and readValue keep a null Integer as null, so a Where with only section set
        // comes back with category still null.
        dest.writeValue(this.section);
        dest.writeValue(this.category);
    }

    public Where() {
    }

    private Where(Parcel in) {
        this.section = (Integer) in.readValue(Integer.class.getClassLoader());
        this.category = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<Where> CREATOR = new Parcelable.Creator<Where>() {
        public Where createFromParcel(Parcel source) {
            return new Where(source);
        }

        public Where[] newArray(int size) {
            return new Where[size];
        }
    };
}
