/*
 * Jackson binding for a cart or order reply that keeps its data section as a raw list, alongside
 * the bill, typed payments, messages, order ids, address and error code. Unknown keys are ignored,
 * and null fields are left out when written.
 */
package com.galtaza.merlin.connect.response;

import com.galtaza.merlin.connect.post.AddyPOJO;
import com.galtaza.merlin.connect.response.helpers.Payments;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)

public class CartWithoutData {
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
    public List<Payments> payments = null;
    @JsonProperty
    public List<String> messages = null;
    @JsonProperty
    public Integer point_id;
    @JsonProperty
    public AddyPOJO addy;
    /**
     * Left as List<Object>, so Jackson fills it with generic maps, lists and boxed values rather
     * than typed objects.
     */
    @JsonProperty
    public List<Object> data = null;
    @JsonProperty
    public List<Integer> orders = null;
    @JsonProperty
    public String discount_message;
    /**
     * Read from the capitalised ErrorCode key, while the other fields use their own names.
     */
    @JsonProperty("ErrorCode")
    public Integer errorCode;

    /**
     * id, message and token may print as "null".
     */
    @Override
    public String toString() {
        return "ID: " + id + " message " + message + " token " + token;
    }
}
