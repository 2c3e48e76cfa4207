/*
 * A list of MetodType entries that Jackson can fill from a JSON array. It can also cross Android
 * component boundaries as a Parcelable, because it writes and reads its elements as a typed list.
 */
package com.galtaza.merlin.connect.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class MethodType extends ArrayList<MetodType> implements Parcelable {

    /**
     * Public no-arg constructor for Jackson; the list starts empty.
     */
    public MethodType() {
    }

    // The list's elements are parcelled as a typed list.
    private MethodType(Parcel in) {
        in.readTypedList(this, MetodType.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay paired with the Parcel constructor, which reads the typed list back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this);
    }

    /**
     * Android uses this to rebuild the list, and each element is created through
     * MetodType.CREATOR.
     */
    public static final Parcelable.Creator<MethodType> CREATOR = new Parcelable.Creator<MethodType>() {
        public MethodType createFromParcel(Parcel source) {
            return new MethodType(source);
        }

        public MethodType[] newArray(int size) {
            return new MethodType[size];
        }
    };
}
