/*
 * Wrapper whose only field binds the JSON object under the mainOrder key to a DeleveryInfo.
 */
package com.galtaza.merlin.connect.response;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)

public class MainOrder {
    @JsonProperty("mainOrder")
    public DeleveryInfo mainOrder;
}
