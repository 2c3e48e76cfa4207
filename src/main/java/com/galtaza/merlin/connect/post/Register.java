/*
 * Registration JSON body; the three int flags are primitives, so they default to 0 and are written
 * even when unset, unlike the String fields, which are omitted when null.
 */
package com.galtaza.merlin.connect.post;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonSerialize(include= JsonSerialize.Inclusion.NON_NULL)
public class Register {
    public String email;
    public String firstName;
    public String lastName;
    public String pass;
    //it must be the same with password
    public String retypedPass;
    public int newsletter;
    public int regulamin;
    public int regulamin2;
}
