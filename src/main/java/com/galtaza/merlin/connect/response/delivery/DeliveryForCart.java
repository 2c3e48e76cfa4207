/*
 * Wraps a cart delivery reply: a success flag, a message, an error code under the JSON key
 * "ErrorCode", and a CartData payload holding delivery methods and addresses.
 */
package com.galtaza.merlin.connect.response.delivery;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class DeliveryForCart {
    @JsonProperty
    public Boolean success;

    @JsonProperty
    public String message;

    @JsonProperty("ErrorCode")
    public Integer errorCode;

    @JsonProperty
    public CartData data;

}
