/*
 * Plain Jackson data holder for one postal address record: name, company, street parts, region and
 * two phone values. Unknown JSON keys are skipped on reading, and null fields are left out on
 * writing.
 */
package com.galtaza.merlin.connect.response.user;

import com.galtaza.merlin.connect.post.helpers.PhonePOJO;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Address {

    public Integer id;
    public String firstName;
    public String lastName;
    public String company;
    public String nip;
    public String street;
    public String home;
    public String flat;
    public String city;
    public String state;
    public String postalCode;
    public String country;
    public String name;
    public PhonePOJO cellPhone;
    public PhonePOJO phone;



}
