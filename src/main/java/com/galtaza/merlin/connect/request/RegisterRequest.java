/*
 * Registers a user by POSTing the stored Register object to user/register and returning the reply
 * parsed as Auth. Before posting it sets an HttpComponents request factory and appends Jackson and
 * String converters to the RestTemplate, so the Register object goes out as JSON.
 */
package com.galtaza.merlin.connect.request;

import com.galtaza.merlin.Constans;
import com.galtaza.merlin.connect.post.Register;
import com.galtaza.merlin.connect.response.Auth;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;

public class RegisterRequest extends SpringAndroidSpiceRequest<Auth> {
    /**
     * Supplied through the constructor and sent unchanged as the body.
     */
    private Register register;

    public RegisterRequest(Register register) {
        super(Auth.class);
        this.register = register;
    }

    @Override
    public Auth loadDataFromNetwork() throws Exception {
        String url = Constans.getUrl() + "/user/register";

        getRestTemplate().setRequestFactory(new HttpComponentsClientHttpRequestFactory());
        getRestTemplate().getMessageConverters().add(new MappingJacksonHttpMessageConverter());
        getRestTemplate().getMessageConverters().add(new StringHttpMessageConverter());
        return getRestTemplate().postForObject(url, register, Auth.class);
    }
}
