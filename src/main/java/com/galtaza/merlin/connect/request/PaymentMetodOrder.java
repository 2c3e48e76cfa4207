/*
 * Sends the chosen payment method for an order by POSTing the stored PaymentRequest to the
 * shop/pay endpoint as JSON, and returns the reply parsed as PaymentResponse. As in the other POST
 * requests, loadDataFromNetwork first sets an HttpComponents request factory and appends Jackson
 * and String converters to the RestTemplate.
 */
package com.galtaza.merlin.connect.request;

import com.galtaza.merlin.Constans;
import com.galtaza.merlin.connect.post.PaymentRequest;
import com.galtaza.merlin.connect.response.delivery.PaymentResponse;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;

/**
 * Wybór metody płatności
 */
public class PaymentMetodOrder extends SpringAndroidSpiceRequest<PaymentResponse> {
    /**
     * Supplied through the constructor and sent unchanged as the POST body.
     */
    private PaymentRequest paymentRequest;

    public PaymentMetodOrder(PaymentRequest paymentRequest) {
        super(PaymentResponse.class);
        this.paymentRequest = paymentRequest;
    }

    @Override
    public PaymentResponse loadDataFromNetwork() throws Exception {
        String url = Constans.getUrl() + "/shop/pay";

        getRestTemplate().setRequestFactory(new HttpComponentsClientHttpRequestFactory());
        getRestTemplate().getMessageConverters().add(new MappingJacksonHttpMessageConverter());
        getRestTemplate().getMessageConverters().add(new StringHttpMessageConverter());
        return getRestTemplate().postForObject(url, paymentRequest, PaymentResponse.class);
    }
}
