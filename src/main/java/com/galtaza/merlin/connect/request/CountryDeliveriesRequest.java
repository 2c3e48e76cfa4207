/*
 * RoboSpice request that posts an Order as JSON to /shop/deliveries and maps the reply to
 * CountryForCart. DeliveriesForCartRequest posts the same body to the same path and differs only
 * in the reply type it maps to.
 */
package com.galtaza.merlin.connect.request;

import com.galtaza.merlin.Constans;
import com.galtaza.merlin.connect.post.Order;
import com.galtaza.merlin.connect.response.delivery.CountryForCart;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;

public class CountryDeliveriesRequest extends SpringAndroidSpiceRequest<CountryForCart> {
    private final Order order;

    public CountryDeliveriesRequest(Order order) {
        super(CountryForCart.class);
        this.order = order;
    }

    @Override
    public CountryForCart loadDataFromNetwork() throws Exception {
        String url = Constans.getUrl() + "/shop/deliveries";
        // Apache client plus a Jackson converter, so the Order is written as JSON with its null
        // fields left out, and a String converter.
        getRestTemplate().setRequestFactory(new HttpComponentsClientHttpRequestFactory());
        getRestTemplate().getMessageConverters().add(new MappingJacksonHttpMessageConverter());
        getRestTemplate().getMessageConverters().add(new StringHttpMessageConverter());
        return getRestTemplate().postForObject(url, order, CountryForCart.class);
    }
}
