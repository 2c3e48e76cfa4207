/*
 * RoboSpice request that reads one order as MainOrder by posting a Token body to /user/order/
 * followed by the order id.
 */
package com.galtaza.merlin.connect.request;

import com.galtaza.merlin.Constans;
import com.galtaza.merlin.connect.post.Token;
import com.galtaza.merlin.connect.response.MainOrder;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;

public class DeliveryStatus extends SpringAndroidSpiceRequest<MainOrder>{

    /**
     * The token travels in the POST body, not in the URL.
     */
    Token token;
    Integer orderId;

    public DeliveryStatus (Token token, Integer orderId) {
        super(MainOrder.class);
        this.token = token;
        this.orderId = orderId;
    }
    @Override
    public MainOrder loadDataFromNetwork() throws Exception {
        // The id fills %d, so order 42 gives the base URL plus /user/order/42.
        String url=String.format(Constans.getUrl()+"/user/order/%d",orderId);
        // Apache client, a Jackson converter to write the Token as JSON and read MainOrder, and a
        // String converter.
        getRestTemplate().setRequestFactory(new HttpComponentsClientHttpRequestFactory());
        getRestTemplate().getMessageConverters().add(new MappingJacksonHttpMessageConverter());
        getRestTemplate().getMessageConverters().add(new StringHttpMessageConverter());
        return getRestTemplate().postForObject(url,token, MainOrder.class);
    }
}
