/*
 * Holds one customer's contact data (email, names and two phone values), read from JSON with
 * unknown keys ignored and nulls omitted on write.
 */
package com.galtaza.merlin.connect.response.user;

import com.galtaza.merlin.connect.post.helpers.PhonePOJO;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Customer {

    public String email;
    public String firstName;
    public String lastName;
    public PhonePOJO phone;
    public PhonePOJO cellPhone;

}
