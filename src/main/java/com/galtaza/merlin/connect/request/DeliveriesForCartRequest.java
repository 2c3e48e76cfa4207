/*
 * RoboSpice request that posts an Order as JSON to /shop/deliveries, the same path and body as
 * CountryDeliveriesRequest, but maps the reply to DeliveryForCart instead of CountryForCart.
 */
package com.galtaza.merlin.connect.request;

import com.galtaza.merlin.Constans;
import com.galtaza.merlin.connect.post.Order;
import com.galtaza.merlin.connect.response.delivery.DeliveryForCart;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;

public class DeliveriesForCartRequest extends SpringAndroidSpiceRequest<DeliveryForCart> {
    private final Order order;
    public DeliveriesForCartRequest(final Order order) {
        super(DeliveryForCart.class);
        this.order = order;
    }

    @Override
    public DeliveryForCart loadDataFromNetwork() throws Exception {
        String url = Constans.getUrl() + "/shop/deliveries";
        // The added converters let the Order body be written as JSON, dropping null fields, and
        // the reply read back; the Apache HttpComponents client makes the call.
        getRestTemplate().setRequestFactory(new HttpComponentsClientHttpRequestFactory());
        getRestTemplate().getMessageConverters().add(new MappingJacksonHttpMessageConverter());
        getRestTemplate().getMessageConverters().add(new StringHttpMessageConverter());
        return getRestTemplate().postForObject(url, order, DeliveryForCart.class);
    }
}
