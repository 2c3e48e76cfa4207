/*
 * Describes one order entry: stage, creation and realization times as raw strings, amounts as
 * Double, a realized flag, id and description.
 */
package com.galtaza.merlin.connect.response.user;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ListOrder {

    public String stage;
    public String creationTime;
    public String realizationTime;
    public Double deliveryPrice;
    public Double value;
    public Double toPay;
    public Boolean realized;
    public Integer id;
    public String description;

}
