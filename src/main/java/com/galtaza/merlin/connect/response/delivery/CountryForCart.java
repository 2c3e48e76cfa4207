/*
 * Has the same shape as CountryData, field for field: success, message, errorCode bound to the key
 * "ErrorCode", and a string-to-string data map. Null fields are omitted when written out.
 */
package com.galtaza.merlin.connect.response.delivery;

import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CountryForCart {

    @JsonProperty
    public Boolean success;

    @JsonProperty
    public String message;

    @JsonProperty("ErrorCode")
    public Integer errorCode;

    @JsonProperty
    public Map<String,String> data;
}
