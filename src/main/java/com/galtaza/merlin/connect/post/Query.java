/*
 * Product search query sent as JSON and also written to and read from an Android Parcel. Jackson's
 * NON_EMPTY setting leaves out null fields and also empty strings, lists and maps. writeToParcel
 * and the private Parcel constructor must handle the fields in the same order, and CREATOR is the
 * hook Android uses to rebuild an instance from a Parcel.
 */
package com.galtaza.merlin.connect.post;

import android.os.Parcel;
import android.os.Parcelable;

import com.galtaza.merlin.connect.post.helpers.Price;
import com.galtaza.merlin.connect.post.helpers.Where;

import java.util.ArrayList;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_EMPTY)
public class Query implements Parcelable {
    public Where where;
    public String what;
    public Map<String, String> filters;
    public ArrayList<String> over;
    public ArrayList<String> sorton;
    public Boolean onstock;
    public Boolean instore;
    public Price price;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is where, what, over, sorton, onstock, instore, price, filters; the private
        // constructor must read in exactly this order or values land in the wrong fields.
        dest.writeParcelable(this.where, 0);
        dest.writeString(this.what);
        dest.writeSerializable(this.over);
        dest.writeSerializable(this.sorton);
        // writeValue keeps a null Boolean as null when read back.
        dest.writeValue(this.onstock);
        dest.writeValue(this.instore);
        dest.writeParcelable(this.price, 0);
        dest.writeMap(this.filters);
    }

    public Query() {
    }

    private Query(Parcel in) {
        this.where = in.readParcelable(Where.class.getClassLoader());
        this.what = in.readString();
        this.over = (ArrayList<String>) in.readSerializable();
        this.sorton = (ArrayList<String>) in.readSerializable();
        this.onstock = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.instore = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.price = in.readParcelable(Price.class.getClassLoader());
        // readHashMap returns a HashMap, so any key order the sender's map had is not kept.
        this.filters = in.readHashMap(String.class.getClassLoader());
    }

    public static final Parcelable.Creator<Query> CREATOR = new Parcelable.Creator<Query>() {
        public Query createFromParcel(Parcel source) {
            return new Query(source);
        }

        public Query[] newArray(int size) {
            return new Query[size];
        }
    };
}
