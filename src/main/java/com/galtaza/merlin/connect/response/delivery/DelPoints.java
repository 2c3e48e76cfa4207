/*
 * Describes one delivery point, bound from JSON and passed between Android components as a
 * Parcelable. Ids and coordinates are boxed and written with writeValue so that nulls survive a
 * round trip, while strings use writeString. A Parcel is read back by position, so writeToParcel
 * and the private Parcel constructor must list the ten fields in the same order. DeliveryMethod
 * rebuilds its list of points through this class's CREATOR.
 */
package com.galtaza.merlin.connect.response.delivery;

import android.os.Parcel;
import android.os.Parcelable;

import com.galtaza.merlin.logic.helper.PolishChatterFormatter;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class DelPoints implements Parcelable {
    @JsonProperty
    public Integer id;

    @JsonProperty
    public String name;

    @JsonProperty
    public Double longitude;

    @JsonProperty
    public Double latitude;

    @JsonProperty
    public String street;

    @JsonProperty
    public String streetNumber;

    @JsonProperty
    public String city;

    @JsonProperty
    public String region;

    @JsonProperty
    public String workingHours;

    @JsonProperty
    public Integer deliveryId;

    @Override
    public String toString() {
        // Returns only the city, run through replacePolishChatter. Name and street are left out,
        // so two points in the same city print the same text.
        return PolishChatterFormatter.replacePolishChatter(city);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.name);
        dest.writeValue(this.longitude);
        dest.writeValue(this.latitude);
        dest.writeString(this.street);
        dest.writeString(this.streetNumber);
        dest.writeString(this.city);
        dest.writeString(this.region);
        dest.writeString(this.workingHours);
        dest.writeValue(this.deliveryId);
    }

    public DelPoints() {
    }

    private DelPoints(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = in.readString();
        // readValue returns null when null was written, so a missing coordinate stays null instead
        // of becoming 0.0.
        this.longitude = (Double) in.readValue(Double.class.getClassLoader());
        this.latitude = (Double) in.readValue(Double.class.getClassLoader());
        this.street = in.readString();
        this.streetNumber = in.readString();
        this.city = in.readString();
        this.region = in.readString();
        this.workingHours = in.readString();
        this.deliveryId = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<DelPoints> CREATOR = new Parcelable.Creator<DelPoints>() {
        @Override
        public DelPoints createFromParcel(Parcel source) {
            return new DelPoints(source);
        }

        @Override
        public DelPoints[] newArray(int size) {
            return new DelPoints[size];
        }
    };
}
