package com.galtaza.merlin.connect.response.helpers;

import android.os.Parcel;

import com.galtaza.merlin.connect.response.MetodType;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * A payment method offered for a new order: the MetodType shape. Its own CREATOR makes parcelled
 * lists come back as Payments.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Payments extends MetodType {

    public Payments() {
    }

    private Payments(Parcel in) {
        super(in);
    }

    public static final Creator<Payments> CREATOR = new Creator<Payments>() {
        public Payments createFromParcel(Parcel source) {
            return new Payments(source);
        }

        public Payments[] newArray(int size) {
            return new Payments[size];
        }
    };
}
