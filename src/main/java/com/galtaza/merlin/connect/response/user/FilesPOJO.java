/*
 * Holds two untyped collections, products and download links, from a JSON response. Their elements
 * stay as whatever generic objects Jackson builds for them.
 */
package com.galtaza.merlin.connect.response.user;

import java.util.Collection;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class FilesPOJO {

    public Collection<Object> products;
    public Collection<Object> downloadLinks;


}
