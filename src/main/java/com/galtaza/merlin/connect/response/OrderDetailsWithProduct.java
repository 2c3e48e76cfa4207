/*
 * Order details whose products are keyed by string; Jackson binds them, and Android passes them
 * between components as a Parcelable. writeToParcel writes the main order, then the product count,
 * then key and product pairs, then the error code. The private Parcel constructor reads these back
 * in the same order.
 */
package com.galtaza.merlin.connect.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)

public class OrderDetailsWithProduct implements Parcelable {
    @JsonProperty
    public HashMap<String, Product> products;
    @JsonProperty
    public DeleveryInfo mainOrder;
    @JsonProperty("ErrorCode")
    public Integer errorCode;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mainOrder, flags);
        // A reply without products (an error reply) writes no entries.
        int N = this.products == null ? 0 : this.products.size();
        dest.writeInt(N);
        if (N > 0) {
            // Each entry is written key first and then value, which is the order the reading loop
            // expects.
            for (Map.Entry<String, Product> entry : products.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeParcelable(entry.getValue(), flags);
            }
        }
        dest.writeValue(this.errorCode);
    }

    public OrderDetailsWithProduct() {
    }

    /**
     * Always builds a fresh HashMap, so an object parcelled with no products comes back with an
     * empty map instead of null. For example, a count of 0 skips the loop entirely.
     */
    private OrderDetailsWithProduct(Parcel in) {
        this.mainOrder = in.readParcelable(DeleveryInfo.class.getClassLoader());
        int N = in.readInt();
        products = new HashMap<>();
        for (int i = 0; i < N; i++) {
            String key = in.readString();
            Product value = in.readParcelable(Product.class.getClassLoader());
            products.put(key, value);
        }
        this.errorCode = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<OrderDetailsWithProduct> CREATOR = new Parcelable.Creator<OrderDetailsWithProduct>() {
        public OrderDetailsWithProduct createFromParcel(Parcel source) {
            return new OrderDetailsWithProduct(source);
        }

        public OrderDetailsWithProduct[] newArray(int size) {
            return new OrderDetailsWithProduct[size];
        }
    };
}
