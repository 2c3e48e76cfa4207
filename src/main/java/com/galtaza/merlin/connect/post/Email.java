/*
 * One-field JSON body carrying an email string; null is omitted on write and unknown fields are
 * ignored on read.
 */
package com.galtaza.merlin.connect.post;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonSerialize(include= JsonSerialize.Inclusion.NON_NULL)
public class Email {
    public String email;
}
