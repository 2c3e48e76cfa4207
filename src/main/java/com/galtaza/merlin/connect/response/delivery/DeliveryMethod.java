/*
 * Describes one delivery option, bound from JSON by Jackson and sent between Android components as
 * a Parcelable. A Parcel is read back by position, so writeToParcel and the private Parcel
 * constructor must handle the sixteen fields in the same order. A new field has to go in at the
 * same place in both. Boxed numbers and the Boolean go through writeValue so that nulls survive.
 * The DelPoints list is written with writeTypedList and rebuilt through DelPoints.CREATOR.
 */
package com.galtaza.merlin.connect.response.delivery;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class DeliveryMethod implements Parcelable{
    public Integer id;
    public String name;
    public String phone;
    public Double price;
    public String type;
    public Double constPrice;
    public Double picePrice;
    public Double extraPrice;
    public Boolean selected;
    public Double delivPrice;
    public Double chargePrice;
    public String cityName;
    public String ownReceiveType;
    public ArrayList<DelPoints> deliveryPoints;

    public String carrierName;
    public Integer carrierId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.name);
        dest.writeString(this.phone);
        dest.writeValue(this.price);
        dest.writeString(this.type);
        dest.writeValue(this.constPrice);
        dest.writeValue(this.picePrice);
        dest.writeValue(this.extraPrice);
        dest.writeValue(this.selected);
        dest.writeValue(this.delivPrice);
        dest.writeValue(this.chargePrice);
        dest.writeString(this.cityName);
        dest.writeString(this.ownReceiveType);
        // writeTypedList writes the list size and then each DelPoints through its own
        // writeToParcel. A null list is recorded with a marker rather than a size.
        dest.writeTypedList(this.deliveryPoints);
        dest.writeString(this.carrierName);
        dest.writeValue(this.carrierId);
    }

    public DeliveryMethod() {
    }

    private DeliveryMethod(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = in.readString();
        this.phone = in.readString();
        this.price = (Double) in.readValue(Double.class.getClassLoader());
        this.type = in.readString();
        this.constPrice = (Double) in.readValue(Double.class.getClassLoader());
        this.picePrice = (Double) in.readValue(Double.class.getClassLoader());
        this.extraPrice = (Double) in.readValue(Double.class.getClassLoader());
        // Read as a Boolean object, so a flag that was never set stays null rather than turning
        // into false.
        this.selected = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.delivPrice = (Double) in.readValue(Double.class.getClassLoader());
        this.chargePrice = (Double) in.readValue(Double.class.getClassLoader());
        this.cityName = in.readString();
        this.ownReceiveType = in.readString();
        // yields null when a null list was written
        this.deliveryPoints = in.createTypedArrayList(DelPoints.CREATOR);
        // The carrier fields come after the list in both methods; moving them in only one of the
        // two would shift every later read.
        this.carrierName = in.readString();
        this.carrierId = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<DeliveryMethod> CREATOR = new Creator<DeliveryMethod>() {
        @Override
        public DeliveryMethod createFromParcel(Parcel source) {
            return new DeliveryMethod(source);
        }

        @Override
        public DeliveryMethod[] newArray(int size) {
            return new DeliveryMethod[size];
        }
    };
}
