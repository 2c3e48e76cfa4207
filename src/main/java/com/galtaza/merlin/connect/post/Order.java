/*
 * Order JSON body posted by CountryDeliveriesRequest and DeliveriesForCartRequest; the cart maps
 * Integer keys to OrderItem entries, and null fields are left out of the output. toString builds a
 * log line from the token, phone, address, method, point, invoice address, country, city and
 * province.
 */
package com.galtaza.merlin.connect.post;

import com.galtaza.merlin.connect.post.helpers.OrderItem;

import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonDeserialize;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Order {

    public String token;
    /**
     * Keyed by Integer; Jackson writes these map keys as JSON strings.
     */
    public Map<Integer,OrderItem> cart;
    public String deliverTo;
    public Integer phone;
    public Integer addyID;
    public Integer methodID;
    public Integer pointID;
    public Boolean freeDeliv;
    public Boolean oneDayDeliv;
    public Boolean cashOnDeliv;
    public Integer factureAddyId;
    public Integer countryID;
    public String city;
    public String province;
    public Integer kiosk;
    //PROMO CODE
    public String kod_rabatowy;

    @Override
    public String toString() {
        // A null pointID prints as an empty string, while null token, phone, factureAddyId, city
        // and province print as the word null through string concatenation.
        return "Token: " +token+ " phone " + phone + " addyId " + addyID.toString() + " methodId "+  methodID.toString() +
                " pointID " +(pointID != null ? pointID.toString() : "") + " \nfacetureAddyId " +factureAddyId +
                " countryID "+ countryID.toString() + " city "+ city + " \nprovince " +province;
    }
}
