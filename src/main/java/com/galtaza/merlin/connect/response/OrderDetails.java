/*
 * Jackson binding for order details that keeps products as an untyped map of generic values,
 * alongside the main order and an error code.
 */
package com.galtaza.merlin.connect.response;

import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)

public class OrderDetails {
    @JsonProperty
    public Map<String, Object> products;
    @JsonProperty
    public DeleveryInfo mainOrder;
    @JsonProperty("ErrorCode")
    public Integer errorCode;
}
