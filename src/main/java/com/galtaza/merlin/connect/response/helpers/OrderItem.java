/*
 * One line of an order, filled from JSON and passed through a Parcel as three boxed values. The
 * values are id, quantity and value, in that order, and each of them may be null.
 */
package com.galtaza.merlin.connect.response.helpers;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * One line of a placed order: the product id, how many were ordered and the line's value.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class OrderItem implements Parcelable {
    public Integer id;
    public Integer quantity;
    public Double value;

    public OrderItem() {
    }

    private OrderItem(Parcel in) {
        // readValue restores each value together with its type tag, so a null id, quantity or
        // value stays null. The read order must match writeToParcel.
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.quantity = (Integer) in.readValue(Integer.class.getClassLoader());
        this.value = (Double) in.readValue(Double.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order id, quantity, value, which is the order the private constructor
        // reads.
        dest.writeValue(this.id);
        dest.writeValue(this.quantity);
        dest.writeValue(this.value);
    }

    public static final Parcelable.Creator<OrderItem> CREATOR = new Parcelable.Creator<OrderItem>() {
        public OrderItem createFromParcel(Parcel source) {
            return new OrderItem(source);
        }

        public OrderItem[] newArray(int size) {
            return new OrderItem[size];
        }
    };
}
