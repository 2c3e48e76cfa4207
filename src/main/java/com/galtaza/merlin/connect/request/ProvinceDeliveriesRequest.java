/*
 * Asks which deliveries are available for an order by POSTing the stored Order to shop/deliveries
 * as JSON, and returns the reply parsed as DeliveryForCart. The RestTemplate is given an
 * HttpComponents factory and Jackson and String converters before the post.
 */
package com.galtaza.merlin.connect.request;

import com.galtaza.merlin.Constans;
import com.galtaza.merlin.connect.post.Order;
import com.galtaza.merlin.connect.response.delivery.DeliveryForCart;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;

public class ProvinceDeliveriesRequest extends SpringAndroidSpiceRequest<DeliveryForCart> {
    /**
     * Final: the order is fixed when the request is built, and each run sends the same object.
     */
    private final Order order;

    public ProvinceDeliveriesRequest(Order order) {
        super(DeliveryForCart.class);
        this.order = order;
    }

    @Override
    public DeliveryForCart loadDataFromNetwork() throws Exception {
        String url = Constans.getUrl() + "/shop/deliveries";

        getRestTemplate().setRequestFactory(new HttpComponentsClientHttpRequestFactory());
        getRestTemplate().getMessageConverters().add(new MappingJacksonHttpMessageConverter());
        getRestTemplate().getMessageConverters().add(new StringHttpMessageConverter());
        return getRestTemplate().postForObject(url, order, DeliveryForCart.class);
    }
}
