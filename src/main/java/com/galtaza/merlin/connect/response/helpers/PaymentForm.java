/*
 * Payment page address and form fields, filled from JSON by Jackson. genPostString turns the
 * fields into a request body. In a Parcel the field list is written by hand as a count followed by
 * name/value pairs, and each Parameter is rebuilt from just those two strings.
 */
package com.galtaza.merlin.connect.response.helpers;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * The payment page's address and the form fields to post to it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class PaymentForm implements Parcelable {
    public String url;
    public List<Parameter> fields;

    /**
     * The form-urlencoded body "name=value&...". Encoded as iso-8859-2, the charset in which
     * PayWebFragment sends the body and reads the page.
     */
    public static String genPostString(List<Parameter> fields) throws UnsupportedEncodingException {
        // The ampersand goes before every pair except the first. For example, fields a=1 and b="x
        // y" give "a=1&b=x+y", and an empty list gives "".
        StringBuilder post = new StringBuilder();
        for (Parameter field : fields) {
            if (post.length() > 0) {
                post.append('&');
            }
            // URLEncoder replaces each space with '+' and each reserved character with %XX escapes
            // of its bytes in the named charset. It throws UnsupportedEncodingException if that
            // charset is unavailable, which is why the method declares it.
            post.append(URLEncoder.encode(field.name, "iso-8859-2"))
                    .append('=')
                    .append(URLEncoder.encode(field.value, "iso-8859-2"));
        }
        return post.toString();
    }

    public PaymentForm() {
    }

    /**
     * fields: a count (-1 for null), then name and value of each.
     */
    private PaymentForm(Parcel in) {
        this.url = in.readString();
        // A count of -1 leaves fields null. A count of 0 creates an empty list, so null and empty
        // are still told apart after the trip.
        int n = in.readInt();
        if (n >= 0) {
            this.fields = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                // Only name and value are restored for each field, in the same order they were
                // written.
                Parameter field = new Parameter();
                field.name = in.readString();
                field.value = in.readString();
                this.fields.add(field);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        // Writing -1 for a null list lets the reader tell it apart from an empty list, which is
        // written as 0.
        if (this.fields == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(this.fields.size());
            for (Parameter field : this.fields) {
                dest.writeString(field.name);
                dest.writeString(field.value);
            }
        }
    }

    public static final Parcelable.Creator<PaymentForm> CREATOR = new Parcelable.Creator<PaymentForm>() {
        public PaymentForm createFromParcel(Parcel source) {
            return new PaymentForm(source);
        }

        public PaymentForm[] newArray(int size) {
            return new PaymentForm[size];
        }
    };
}
