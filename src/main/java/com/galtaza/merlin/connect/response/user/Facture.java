/*
 * Carries a country, id and two names both as a Jackson-mapped JSON object and as an Android
 * Parcelable. The same object can therefore be filled from a response and then passed between
 * components.
 */
package com.galtaza.merlin.connect.response.user;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Facture implements Parcelable
{

    @JsonProperty
    public String country;
    @JsonProperty
    public Integer id;
    @JsonProperty
    public String firstName;
    @JsonProperty
    public String lastName;


    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The write order is id, country, firstName, lastName. The private Parcel constructor must
        // read in exactly this order, or values land in the wrong fields. writeValue is used so
        // that a null id survives the round trip.
        dest.writeValue(id);
        dest.writeString(country);
        dest.writeString(firstName);
        dest.writeString(lastName);
    }

    public Facture()
    {
    }

    private Facture(Parcel in)
    {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        country = in.readString();
        firstName=in.readString();
        lastName=in.readString();
    }



    /**
     * Android looks up this static field to rebuild Facture from a Parcel. It delegates to the
     * private constructor.
     */
    public static final Parcelable.Creator<Facture> CREATOR = new Parcelable.Creator<Facture>()
    {
        @Override
        public Facture createFromParcel(Parcel source)
        {
            return new Facture(source);
        }

        @Override
        public Facture[] newArray(int size)
        {
            return new Facture[size];
        }
    };

}
