package com.galtaza.merlin.connect.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Bound from a JSON array of MetodType entries; the concrete subclass gives Jackson the element
 * type without a type reference.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class MethodType extends ArrayList<MetodType> implements Parcelable {

    public MethodType() {
    }

    // Only the list's modification count is parcelled, not its elements.
    private MethodType(Parcel in) {
        this.modCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay paired with the Parcel constructor, which reads back a single int.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.modCount);
    }

    public static final Parcelable.Creator<MethodType> CREATOR = new Parcelable.Creator<MethodType>() {
        public MethodType createFromParcel(Parcel source) {
            return new MethodType(source);
        }

        public MethodType[] newArray(int size) {
            return new MethodType[size];
        }
    };
}
