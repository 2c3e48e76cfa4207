/*
 * Holds an average rating, an opinion count and a link from JSON. All three are boxed, so missing
 * keys stay null and are skipped on output.
 */
package com.galtaza.merlin.connect.response.helpers;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Rating {
    public Float rating;
    public Integer opinions;
    public String link;
}
