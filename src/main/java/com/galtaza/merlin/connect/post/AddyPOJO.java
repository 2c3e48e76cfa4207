/*
 * Address record exchanged as JSON, holding two PhonePOJO numbers; unknown incoming fields are
 * skipped and null fields are not written, so a partly filled address sends only the fields that
 * are set.
 */
package com.galtaza.merlin.connect.post;

import com.galtaza.merlin.connect.post.helpers.PhonePOJO;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class AddyPOJO {

    /**
     * Boxed, so when null the id is left out of the written JSON.
     */
    public Integer id;
    public String firstName;
    public String lastName;
    public String company;
    public String nip;
    public String street;
    public String home;
    public String flat;
    public String city;
    public PhonePOJO phone;
    public PhonePOJO cellPhone;
    public String name;
    public String country;
    public String postalCode;
}
