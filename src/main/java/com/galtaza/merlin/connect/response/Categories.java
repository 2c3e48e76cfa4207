/*
 * Lets Jackson read a top-level JSON array of categories into a concrete list type; it adds no
 * members.
 */
package com.galtaza.merlin.connect.response;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)

public class Categories extends ArrayList<Category> {

}
