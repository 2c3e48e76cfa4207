/*
 * Holds a payment reply (success flag, message and a PaymentForm) and builds a one-line text
 * describing it for logging.
 */
package com.galtaza.merlin.connect.response.delivery;

import com.galtaza.merlin.connect.response.helpers.PaymentForm;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class PaymentResponse {

    public Boolean success;
    public String message;

    public PaymentForm form;

    @Override
    public String toString() {
        String logInfo = "msg " + message + " success " + success;
        if(form == null) {
            logInfo += " form == null";
        } else {
            // Reports the form's url and how many fields it has, not their values. Because both
            // form and fields are checked for null, a partial reply still produces text.
            logInfo += " form url " + form.url + (form.fields != null ? " fields " + form.fields.size() : " fields == null ");
        }
        return logInfo;
    }
}
