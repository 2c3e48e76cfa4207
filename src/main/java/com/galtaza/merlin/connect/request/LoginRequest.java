/*
 * Logs a user in: loadDataFromNetwork POSTs the stored Login to the user/login endpoint and
 * returns the reply parsed as Auth. Before posting it sets an HttpComponents request factory on
 * the RestTemplate and appends Jackson JSON and String converters, so the Login object goes out as
 * a JSON body.
 */
package com.galtaza.merlin.connect.request;

import com.galtaza.merlin.Constans;
import com.galtaza.merlin.connect.post.Login;
import com.galtaza.merlin.connect.response.Auth;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;

public class LoginRequest extends SpringAndroidSpiceRequest<Auth> {
    private final Login login;

    public LoginRequest( Login login) {
        super(Auth.class);
        this.login = login;
    }

    @Override
    public Auth loadDataFromNetwork() throws Exception {
        String url = Constans.getUrl() + "/user/login";

        getRestTemplate().setRequestFactory(new HttpComponentsClientHttpRequestFactory());
        getRestTemplate().getMessageConverters().add(new MappingJacksonHttpMessageConverter());
        getRestTemplate().getMessageConverters().add(new StringHttpMessageConverter());
        // Nothing here catches errors, so a RestTemplate failure such as an error HTTP status
        // propagates out of loadDataFromNetwork.
        return getRestTemplate().postForObject(url, login, Auth.class);
    }
}
