/*
 * One cart entry with id, quantity and a Float price, the value type of Order.cart; null fields
 * are not written.
 */
package com.galtaza.merlin.connect.post.helpers;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonSerialize(include= JsonSerialize.Inclusion.NON_NULL)
public class OrderItem {
    public Integer id;
    public Integer quantity;
    public Float price;
}
