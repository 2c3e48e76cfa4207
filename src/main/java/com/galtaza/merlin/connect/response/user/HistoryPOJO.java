/*
 * Groups order entries into archived, current and last sets of ListOrder. Each set is filled from
 * the matching JSON array and stays null when that array is absent.
 */
package com.galtaza.merlin.connect.response.user;

import java.util.Set;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class HistoryPOJO {

    public Set<ListOrder> archivedOrders;
    public Set<ListOrder> currentOrders;
    public Set<ListOrder> lastOrders;

}
