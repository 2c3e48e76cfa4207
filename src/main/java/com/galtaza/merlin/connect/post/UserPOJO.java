/*
 * User profile as JSON: names, two PhonePOJO numbers, id, nick with two Boolean flags, and a
 * token; unknown fields are ignored when read and null fields are dropped when written.
 */
package com.galtaza.merlin.connect.post;

import com.galtaza.merlin.connect.post.helpers.PhonePOJO;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class UserPOJO {

    public String firstName;
    public String lastName;
    public PhonePOJO phone;
    public PhonePOJO cellPhone;
    public Integer id;
    public String nick;
    public Boolean unblockedNick;
    public Boolean activeNick;
    public String token;
}
