/*
 * JSON body with email and password; Jackson skips null fields when writing and ignores unknown
 * fields when reading.
 */
package com.galtaza.merlin.connect.post;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonSerialize(include= JsonSerialize.Inclusion.NON_NULL)
public class Login {
    public String email;
    public String password;
}
