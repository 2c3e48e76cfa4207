/*
 * Holds one parameter's id, name, value and link from JSON. canSell is bound from the key
 * "CanSell" and, being a primitive, is false when the key is absent.
 */
package com.galtaza.merlin.connect.response.helpers;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Parameter {
    public Integer id;
    public String name;
    public String value;
    public String link;
    @JsonProperty("CanSell")
    public boolean canSell;
}
