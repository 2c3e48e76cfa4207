/*
 * Fetches one order's details: the order id goes into the URL path, and the user's token goes into
 * the POST body inside a Token wrapper. The reply is parsed as OrderDetailsWithProduct. As in the
 * other requests, an HttpComponents factory and Jackson and String converters are set on the
 * RestTemplate before posting.
 */
package com.galtaza.merlin.connect.request;

import com.galtaza.merlin.Constans;
import com.galtaza.merlin.connect.post.Token;
import com.galtaza.merlin.connect.response.OrderDetailsWithProduct;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;

public class OrderDetailsRequest extends SpringAndroidSpiceRequest<OrderDetailsWithProduct> {
    private String token;
    private Integer id;

    public OrderDetailsRequest(String token, Integer id) {
        super(OrderDetailsWithProduct.class);
        this.token = token;
        this.id = id;
    }

    @Override
    public OrderDetailsWithProduct loadDataFromNetwork() throws Exception {
        // Example: id 42 gives the base URL followed by "/user/order/42".
        String url = String.format(Constans.getUrl() + "/user/order/%d", id);
        // The token is sent as the body of the POST, not in the URL, by wrapping it in a new Token
        // object.
        Token tokenClass = new Token();
        tokenClass.token = token;

        getRestTemplate().setRequestFactory(new HttpComponentsClientHttpRequestFactory());
        getRestTemplate().getMessageConverters().add(new MappingJacksonHttpMessageConverter());
        getRestTemplate().getMessageConverters().add(new StringHttpMessageConverter());
        return getRestTemplate().postForObject(url, tokenClass, OrderDetailsWithProduct.class);
    }
}
