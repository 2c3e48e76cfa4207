/*
 * Jackson binding for one CMS entry with an id, image, url and type. Because id is a primitive
 * int, a missing key leaves it at zero rather than null.
 */
package com.galtaza.merlin.connect.response;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)

public class CmsRow {
    @JsonProperty
    public int id;
    @JsonProperty
    public String image;
    @JsonProperty
    public String url;
    @JsonProperty
    public String type;
}
