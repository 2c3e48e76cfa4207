/*
 * A list of ListOrder entries that also declares success, message and error-code properties. The
 * error code maps to the JSON key ErrorCode.
 */
package com.galtaza.merlin.connect.response.user;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ListOrders extends ArrayList<ListOrder>{

    @JsonProperty
    public Boolean success;
    @JsonProperty
    public String message;
    @JsonProperty( "ErrorCode" )
    public Integer errorCode;

}
