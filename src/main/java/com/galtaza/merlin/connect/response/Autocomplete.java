/*
 * Jackson binding for one autocomplete entry, a name and a link; unknown JSON keys are ignored.
 */
package com.galtaza.merlin.connect.response;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)

public class Autocomplete  {

    public String link;

    public String name;

}
