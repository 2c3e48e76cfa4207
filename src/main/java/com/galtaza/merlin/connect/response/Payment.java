package com.galtaza.merlin.connect.response;

import java.util.Collection;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Has no JsonProperty annotations; Jackson still binds the public fields by name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Payment {
    public Integer id;
    public Boolean success;
    public String title;
    public Integer phone;
    public String email;
    public Float bill;
    public Date date;
    public Integer point;
    public String ean;
    public Integer qrid;
    /**
     * A collection of the same Product type used in listings.
     */
    public Collection<Product> products;
}
