/*
 * Maps a JSON reply made of a success flag, a message, an error code read from the key
 * "ErrorCode", and a string-to-string data map. Boxed types let absent keys stay null.
 */
package com.galtaza.merlin.connect.response.delivery;

import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CountryData {
    @JsonProperty
    public Boolean success;

    @JsonProperty
    public String message;

    @JsonProperty("ErrorCode")
    public Integer errorCode;

    @JsonProperty
    public Map<String,String> data;
}
