/*
 * One method entry with id, bid, rid, label, image, type, klass and success and failed URLs.
 * Jackson binds it, and Android passes it between components as a Parcelable. The Parcel
 * constructor reads the fields in the same order writeToParcel writes them, and MethodType relies
 * on CREATOR to read whole lists of these entries.
 */
package com.galtaza.merlin.connect.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class MetodType  implements Parcelable {

    @JsonProperty
    public Integer id;

    @JsonProperty
    public Integer bid;

    @JsonProperty
    public String label;

    @JsonProperty
    public String image;

    @JsonProperty
    public String type;

    @JsonProperty
    public Integer rid;

    @JsonProperty
    public String klass;

    @JsonProperty
    public String success_url;

    @JsonProperty
    public String failed_url;

    /**
     * No-arg constructor Jackson uses before setting the fields; every field starts null.
     */
    public MetodType() {
    }

    /**
     * Protected rather than private, so subclasses can call it. It must read exactly what
     * writeToParcel wrote, in the same order.
     */
    protected MetodType(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.bid = (Integer) in.readValue(Integer.class.getClassLoader());
        this.label = in.readString();
        this.image = in.readString();
        this.type = in.readString();
        this.rid = (Integer) in.readValue(Integer.class.getClassLoader());
        this.klass = in.readString();
        this.success_url = in.readString();
        this.failed_url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Integer fields go through writeValue, which writes a type tag first, so a null id, bid
        // or rid survives the round trip; writeString handles null strings.
        dest.writeValue(this.id);
        dest.writeValue(this.bid);
        dest.writeString(this.label);
        dest.writeString(this.image);
        dest.writeString(this.type);
        dest.writeValue(this.rid);
        dest.writeString(this.klass);
        dest.writeString(this.success_url);
        dest.writeString(this.failed_url);
    }

    public static final Creator<MetodType> CREATOR = new Creator<MetodType>() {
        public MetodType createFromParcel(Parcel source) {
            return new MetodType(source);
        }

        public MetodType[] newArray(int size) {
            return new MetodType[size];
        }
    };
}
