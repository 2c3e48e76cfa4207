/*
 * Holds the payload of a cart delivery reply: the delivery methods on offer and a list of
 * addresses. Each list stays null when its key is absent and is then left out on output.
 */
package com.galtaza.merlin.connect.response.delivery;

import com.galtaza.merlin.connect.response.user.Address;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CartData {

    @JsonProperty
    public List<DeliveryMethod> deliveries;

    @JsonProperty
    public List<Address> addresses;
}
