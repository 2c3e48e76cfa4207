/*
 * Lets Jackson read a top-level JSON array of CMS rows into a concrete list type.
 */
package com.galtaza.merlin.connect.response;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)

public class MerlinCms extends ArrayList<CmsRow> {

    /**
     * Same value as size(), boxed as an Integer; it is zero for an empty list.
     */
    public Integer count() {
        return this.size();
    }
}
