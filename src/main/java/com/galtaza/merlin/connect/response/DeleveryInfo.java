/*
 * Order and delivery details that Jackson fills from a reply and that Android can also pass
 * between components as a Parcelable. A Parcel carries no field names, so writeToParcel and the
 * private Parcel constructor must handle the fields in exactly the same order, with matching read
 * and write calls. CREATOR is what Android uses to rebuild instances. Nested Facture, OrderItem,
 * DelPoints and DeliveryMethod objects go through their own Parcelable code.
 */
package com.galtaza.merlin.connect.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.galtaza.merlin.connect.response.delivery.DelPoints;
import com.galtaza.merlin.connect.response.delivery.DeliveryMethod;
import com.galtaza.merlin.connect.response.helpers.OrderItem;
import com.galtaza.merlin.connect.response.user.Facture;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class DeleveryInfo implements Parcelable {

    @JsonProperty
    public List<DelPoints> deliveryPoints;

    @JsonProperty
    public Integer id;

    @JsonProperty
    public String stage;

    @JsonProperty
    public String deliveryTypel;

    @JsonProperty
    public String deliveryDate;

    @JsonProperty
    public Float deliveryPrice;

    @JsonProperty
    public String description;

    @JsonProperty
    public Integer discount;

    @JsonProperty
    public Double toPay;

    @JsonProperty
    public Float allPackValue;

    @JsonProperty
    public Facture facture;

    @JsonProperty
    public List<OrderItem> orderItems;

    @JsonProperty
    public DelPoints delivery;

    @JsonProperty
    public String realizationTimeMax;

    @JsonProperty
    public DeliveryMethod choosedDeliveryMethod;


    /**
     * No-arg constructor that Jackson uses to create the instance before it sets the fields.
     */
    public DeleveryInfo() {
    }

    private DeleveryInfo(Parcel in) {
        // Boxed fields go through readValue, so a null written by writeValue comes back as null;
        // readString likewise keeps null strings.
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.stage = in.readString();
        this.deliveryTypel = in.readString();
        this.deliveryDate = in.readString();
        this.deliveryPrice = (Float) in.readValue(Float.class.getClassLoader());
        this.description = in.readString();
        this.discount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.toPay = (Double) in.readValue(Double.class.getClassLoader());
        this.allPackValue = (Float) in.readValue(Float.class.getClassLoader());
        this.facture = in.readParcelable(Facture.class.getClassLoader());
        // readTypedList fills an existing list, so the list is created first; if a null list was
        // written, it comes back empty rather than null.
        this.orderItems = new ArrayList<OrderItem>();
        in.readTypedList(orderItems, OrderItem.CREATOR);
        this.delivery = in.readParcelable(DelPoints.class.getClassLoader());
        this.realizationTimeMax = in.readString();
        this.choosedDeliveryMethod = in.readParcelable(DeliveryMethod.class.getClassLoader());
        this.deliveryPoints = new ArrayList<DelPoints>();
        in.readTypedList(deliveryPoints, DelPoints.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields in the same order the Parcel constructor reads them. If a field is
        // added or moved on only one side, every later field is read from the wrong position.
        dest.writeValue(this.id);
        dest.writeString(this.stage);
        dest.writeString(this.deliveryTypel);
        dest.writeString(this.deliveryDate);
        dest.writeValue(this.deliveryPrice);
        dest.writeString(this.description);
        dest.writeValue(this.discount);
        dest.writeValue(this.toPay);
        dest.writeValue(this.allPackValue);
        // writeParcelable records the nested object's class name, which readParcelable resolves
        // with the given class loader to find that type's CREATOR.
        dest.writeParcelable(this.facture, 0);
        dest.writeTypedList(orderItems);
        dest.writeParcelable(this.delivery, 0);
        dest.writeString(this.realizationTimeMax);
        dest.writeParcelable(this.choosedDeliveryMethod, 0);
        dest.writeTypedList(deliveryPoints);
    }

    /**
     * Android looks up this public static CREATOR to rebuild instances, and arrays of them, from a
     * Parcel.
     */
    public static final Parcelable.Creator<DeleveryInfo> CREATOR = new Parcelable.Creator<DeleveryInfo>() {
        public DeleveryInfo createFromParcel(Parcel source) {
            return new DeleveryInfo(source);
        }

        public DeleveryInfo[] newArray(int size) {
            return new DeleveryInfo[size];
        }
    };
}
