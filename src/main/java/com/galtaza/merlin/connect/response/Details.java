/*
 * Jackson binding for a product's detail view: name, description, original and current price,
 * rating, key, image URLs, and Parameter lists for features, stocks and categories. It also holds
 * availability and the novelty, concept and gabarit flags. Every field is boxed or a list, so any
 * key missing from the reply stays null.
 */
package com.galtaza.merlin.connect.response;

import com.galtaza.merlin.connect.response.helpers.Availability;
import com.galtaza.merlin.connect.response.helpers.Parameter;
import com.galtaza.merlin.connect.response.helpers.Rating;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Details  {

    @JsonProperty
    public String name;

    @JsonProperty
    public String description;

    @JsonProperty
    public Integer productId;

    @JsonProperty
    public Float orgPrice;

    @JsonProperty
    public Float price;

    @JsonProperty
    public Rating rating;

    @JsonProperty
    public String key;

    @JsonProperty
    public Boolean novelty;

    @JsonProperty
    public ArrayList<String> images;

    @JsonProperty
    public ArrayList<Parameter> features;

    @JsonProperty
    public Availability available;

    @JsonProperty
    public ArrayList<Parameter> stocks;

    @JsonProperty
    public ArrayList<Parameter> categories;

    @JsonProperty
    public Boolean concept;

    @JsonProperty
    public Boolean gabarit;

}
