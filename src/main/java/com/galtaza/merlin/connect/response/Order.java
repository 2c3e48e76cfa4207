/*
 * Jackson binding for an order reply shaped like CartWithoutData, except that payments stays
 * untyped and data binds to a typed CartData object rather than a raw list. Unknown keys are
 * ignored, and null fields are left out when written.
 */
package com.galtaza.merlin.connect.response;

import com.galtaza.merlin.connect.post.AddyPOJO;
import com.galtaza.merlin.connect.response.delivery.CartData;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)

public class Order {
    @JsonProperty
    public String message;
    @JsonProperty
    public List<Float> bill = null;
    @JsonProperty
    public Boolean success;
    @JsonProperty
    public Integer id;
    @JsonProperty
    public String token;
    @JsonProperty
    public List<Object> payments = null;
    @JsonProperty
    public List<String> messages = null;
    @JsonProperty
    public Integer point_id;
    @JsonProperty
    public AddyPOJO addy;
    @JsonProperty
    public CartData data;
    @JsonProperty
    public List<Integer> orders = null;
    @JsonProperty
    public String discount_message;
    /**
     * Read from the capitalised ErrorCode key.
     */
    @JsonProperty("ErrorCode")
    public Integer errorCode;

}
