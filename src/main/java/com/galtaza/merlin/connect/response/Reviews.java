/*
 * Gives Jackson a concrete, non-generic type, so a top-level JSON array binds straight into Review
 * objects.
 */
package com.galtaza.merlin.connect.response;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Reviews extends ArrayList<Review>{
}
