/*
 * Jackson binding for an authentication reply holding a token, a free-form info object, a success
 * flag, one message and a map of messages. The error code is read from the capitalised ErrorCode
 * key, and unknown keys are ignored.
 */
package com.galtaza.merlin.connect.response;

import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)

public class Auth {
    @JsonProperty
    public String token;
    @JsonProperty
    public Object info;
    @JsonProperty
    public String message;
    @JsonProperty
    public Map<String, String> messages;
    @JsonProperty
    public Boolean success;
    @JsonProperty("ErrorCode")
    public Integer errorCode;
}
