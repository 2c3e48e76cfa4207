/*
 * Phone number split into prefix and number strings; null parts are left out of the JSON and
 * unknown fields are ignored.
 */
package com.galtaza.merlin.connect.post.helpers;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class PhonePOJO {

    public String prefix;
    public String number;
}
