/*
 * Represents a filter whose values map option keys to display labels. The map is either bound from
 * JSON or built locally by genSort. For parcelling, the private Parcel constructor reads name, id
 * and the map back in the same order writeToParcel writes them.
 */
package com.galtaza.merlin.connect.response.helpers;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Filter implements Parcelable {
    public String name;
    public String id;
    public Map<String,String> values;

    public static Filter genSort() {
        Filter filter = new Filter();
        // Keys such as price_asc are the option codes, and the map values are their Polish labels.
        filter.id = "sorton";
        filter.name = "Sortuj";
        // A LinkedHashMap keeps insertion order, so the six options iterate in the order they are
        // put here. Each call to genSort returns a fresh Filter with its own map.
        Map<String,String> sorten = new LinkedHashMap<>();
        sorten.put("price_asc","cena: od najniższej");
        sorten.put("price_desc","cena: od najwyższej");
        sorten.put("realizationTime_asc","wysyłka: od najszybszej");
        sorten.put("rank","popularność: największa");
        sorten.put("tytul","nazwa: od A do Z");
        sorten.put("nowosc","oferta: od najnowszych");
        filter.values = sorten;
        return filter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.id);
        dest.writeMap(this.values);
    }

    public Filter() {
    }

    private Filter(Parcel in) {
        this.name = in.readString();
        this.id = in.readString();
        this.values = in.readHashMap(String.class.getClassLoader());
    }

    public static final Parcelable.Creator<Filter> CREATOR = new Parcelable.Creator<Filter>() {
        @Override
        public Filter createFromParcel(Parcel source) {
            return new Filter(source);
        }

        @Override
        public Filter[] newArray(int size) {
            return new Filter[size];
        }
    };
}
