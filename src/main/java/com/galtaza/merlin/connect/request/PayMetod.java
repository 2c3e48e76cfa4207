/*
 * Fetches the list of payment methods with a plain GET to shop/methods and parses the reply as
 * MethodType, using the RestTemplate as the framework supplies it.
 */
package com.galtaza.merlin.connect.request;

import com.galtaza.merlin.Constans;
import com.galtaza.merlin.connect.response.MethodType;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

/**
 * Pobieranie dostępnych metod płatności
 */
public class PayMetod extends SpringAndroidSpiceRequest<MethodType> {
    public PayMetod() {
        super(MethodType.class);
    }

    @Override
    public MethodType loadDataFromNetwork() throws Exception {
        String url = Constans.getUrl() + "/shop/methods";

        // No factory or converters are added here, unlike the POST requests, so the template's
        // existing converters must be able to read MethodType.
        return getRestTemplate().getForObject(url, MethodType.class);
    }
}
