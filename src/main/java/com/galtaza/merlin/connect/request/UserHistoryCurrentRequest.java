package com.galtaza.merlin.connect.request;

import com.galtaza.merlin.Constans;
import com.galtaza.merlin.connect.post.Token;
import com.galtaza.merlin.connect.response.user.ListOrders;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.StringHttpMessageConverter;

/**
 * Lists the user's current orders by POSTing the token, wrapped in a Token object, to
 * user/orders/current and parsing the reply as ListOrders. Only an HttpComponents factory and a
 * String converter are added, so the Token body and the ListOrders reply rely on the converters
 * the template already holds.
 */
public class UserHistoryCurrentRequest extends SpringAndroidSpiceRequest<ListOrders> {
    private String token;

    public UserHistoryCurrentRequest(String token) {
        super(ListOrders.class);
        this.token = token;
    }

    @Override
    public ListOrders loadDataFromNetwork() throws Exception {
        String url = Constans.getUrl() + "/user/orders/current";
        // Each run builds a new Token around the stored string and uses it as the POST body.
        Token tokenClass = new Token();
        tokenClass.token = token;

        getRestTemplate().setRequestFactory(new HttpComponentsClientHttpRequestFactory());
        getRestTemplate().getMessageConverters().add(new StringHttpMessageConverter());
        return getRestTemplate().postForObject(url, tokenClass, ListOrders.class);
    }
}
