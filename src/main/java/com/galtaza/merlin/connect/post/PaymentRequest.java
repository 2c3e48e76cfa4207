/*
 * JSON body naming payment, order, success and failure URLs and a token; null fields are omitted
 * on write and unknown ones are ignored on read.
 */
package com.galtaza.merlin.connect.post;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)

public class PaymentRequest {
    public Integer payment;
    public Integer order;
    public String successUrl;

    public String failedUrl;
    public String token;
}
