/*
 * POSTs an Order to the same shop/mbuy endpoint that OrderRequest uses, but parses the reply as
 * CartWithoutData instead of an Order response. The RestTemplate is given an HttpComponents
 * factory and Jackson and String converters first, so the order is sent as JSON.
 */
package com.galtaza.merlin.connect.request;

import com.galtaza.merlin.Constans;
import com.galtaza.merlin.connect.post.Order;
import com.galtaza.merlin.connect.response.CartWithoutData;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;

public class OrderRequestWithoutData extends SpringAndroidSpiceRequest<CartWithoutData> {
    Order order;

    public OrderRequestWithoutData(Order order) {
        super(CartWithoutData.class);
        this.order = order;
    }

    @Override
    public CartWithoutData loadDataFromNetwork() throws Exception {
        String url = Constans.getUrl() + "/shop/mbuy";

        getRestTemplate().setRequestFactory(new HttpComponentsClientHttpRequestFactory());
        getRestTemplate().getMessageConverters().add(new MappingJacksonHttpMessageConverter());
        getRestTemplate().getMessageConverters().add(new StringHttpMessageConverter());
        // The target type decides how the JSON reply is mapped; here it is CartWithoutData.
        return getRestTemplate().postForObject(url, order, CartWithoutData.class);
    }
}
