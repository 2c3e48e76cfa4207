/*
 * A catalogue product that Jackson fills from replies and that Android can pass between components
 * as a Parcelable. writeToParcel and the private Parcel constructor walk the fields in the same
 * order. CREATOR rebuilds instances, including the products nested in OrderDetailsWithProduct.
 */
package com.galtaza.merlin.connect.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.galtaza.merlin.connect.response.helpers.Availability;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)

public class Product implements Parcelable {

    @JsonProperty
    public Integer id;
    @JsonProperty
    public Integer count;
    @JsonProperty
    public String name;
    @JsonProperty
    public String info;
    @JsonProperty
    public String title;
    @JsonProperty
    public Float price;
    @JsonProperty
    public Float orgPrice;
    @JsonProperty
    public String thumb;
    @JsonProperty
    public String image;
    @JsonProperty
    public Boolean novelty;
    @JsonProperty
    public String detailsURI;
    @JsonProperty
    public Availability available;
    /**
     * Primitive booleans, so a missing key leaves them false and they are never null.
     */
    @JsonProperty
    public boolean concept;
    @JsonProperty
    public boolean gabarit;

    public Product() {
    }

    /**
     * Reads in the exact order writeToParcel writes. Boxed fields come back through readValue, so
     * nulls stay null.
     */
    private Product(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.count = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = in.readString();
        this.info = in.readString();
        this.title = in.readString();
        this.price = (Float) in.readValue(Float.class.getClassLoader());
        this.orgPrice = (Float) in.readValue(Float.class.getClassLoader());
        this.thumb = in.readString();
        this.image = in.readString();
        this.novelty = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.detailsURI = in.readString();
        this.available = in.readParcelable(Availability.class.getClassLoader());
        // The two primitive flags travel as single bytes, 1 for true and 0 for false, and any
        // non-zero byte reads back as true.
        this.concept = in.readByte() != 0;
        this.gabarit = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeValue(this.count);
        dest.writeString(this.name);
        dest.writeString(this.info);
        dest.writeString(this.title);
        dest.writeValue(this.price);
        dest.writeValue(this.orgPrice);
        dest.writeString(this.thumb);
        dest.writeString(this.image);
        dest.writeValue(this.novelty);
        dest.writeString(this.detailsURI);
        // Availability is written with its class name, so readParcelable can find its CREATOR
        // through the given class loader; a null availability reads back as null.
        dest.writeParcelable(this.available, 0);
        dest.writeByte((byte) (this.concept ? 1 : 0));
        dest.writeByte((byte) (this.gabarit ? 1 : 0));
    }

    /**
     * Public static CREATOR that Android looks up to rebuild products, and arrays of them, from a
     * Parcel.
     */
    public static final Creator<Product> CREATOR = new Creator<Product>() {
        public Product createFromParcel(Parcel source) {
            return new Product(source);
        }

        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
}
