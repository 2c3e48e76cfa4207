/*
 * Jackson binding for a category node with a name, id, products URI, section, c, a best list of
 * Product entries and nested child categories. A whole tree therefore binds in one read.
 */
package com.galtaza.merlin.connect.response;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)

public class Category {

    @JsonProperty
    public String name;
    @JsonProperty
    public Integer id;
    @JsonProperty
    public String productsURI;
    @JsonProperty
    public Integer section;
    @JsonProperty
    public Integer c;
    @JsonProperty
    public ArrayList<Product> best;
    @JsonProperty
    public ArrayList<Category> children;

}
