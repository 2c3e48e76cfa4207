/*
 * Request body pairing a token with an AddyPOJO; Jackson ignores unknown fields when reading and
 * leaves out null fields when writing.
 */
package com.galtaza.merlin.connect.post;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class AddressAddEdit {

    public String token;
    public AddyPOJO addy;
}
