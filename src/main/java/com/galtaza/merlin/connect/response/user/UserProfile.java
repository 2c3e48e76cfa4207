/*
 * Top-level profile response: status fields plus customer, address-list and money blocks, taken
 * from the upper-case JSON keys CUSTOMER, ADRESSES and MONEY. Absent blocks stay null.
 */
package com.galtaza.merlin.connect.response.user;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class UserProfile {

    @JsonProperty
    public Boolean success;
    @JsonProperty
    public String message;
    @JsonProperty( "ErrorCode" )
    public Integer errorCode;
    @JsonProperty("CUSTOMER")
    public Customer customer;
    @JsonProperty("ADRESSES")
    public Adresses adresses;
    @JsonProperty("MONEY")
    public Money money;

}
