/*
 * Wraps a list of Address records so Jackson can map a JSON object that holds an addresses array.
 */
package com.galtaza.merlin.connect.response.user;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Adresses {

    public ArrayList<Address> addresses;

}
