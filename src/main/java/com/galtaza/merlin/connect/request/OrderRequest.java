/*
 * Places an order by POSTing the stored order to the shop/mbuy endpoint as JSON, after setting an
 * HttpComponents factory and Jackson and String converters. Two different Order types are
 * involved: the body is the post package's Order and the reply is parsed as the response package's
 * Order.
 */
package com.galtaza.merlin.connect.request;

import com.galtaza.merlin.Constans;
import com.galtaza.merlin.connect.response.Order;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;

public class OrderRequest extends SpringAndroidSpiceRequest<Order> {
    /**
     * Fully qualified because the imported Order name already refers to the response type.
     */
    com.galtaza.merlin.connect.post.Order order;

    public OrderRequest(com.galtaza.merlin.connect.post.Order order) {
        super(Order.class);
        this.order = order;
    }

    @Override
    public Order loadDataFromNetwork() throws Exception {
        String url = Constans.getUrl() + "/shop/mbuy";

        getRestTemplate().setRequestFactory(new HttpComponentsClientHttpRequestFactory());
        getRestTemplate().getMessageConverters().add(new MappingJacksonHttpMessageConverter());
        getRestTemplate().getMessageConverters().add(new StringHttpMessageConverter());
        return getRestTemplate().postForObject(url, order, Order.class);
    }
}
