/*
 * Requests password recovery by POSTing the stored Email to the user/remind endpoint and parsing
 * the reply as Auth. An HttpComponents factory and Jackson and String converters are set on the
 * RestTemplate before posting, so the Email object is written as a JSON body.
 */
package com.galtaza.merlin.connect.request;

import com.galtaza.merlin.Constans;
import com.galtaza.merlin.connect.post.Email;
import com.galtaza.merlin.connect.response.Auth;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;

public class PasswordRecoverRequest extends SpringAndroidSpiceRequest<Auth> {
    /**
     * The body of the request: an Email object, despite the field name.
     */
    private Email login;

    public PasswordRecoverRequest(Email login) {
        super(Auth.class);
        this.login = login;
    }

    @Override
    public Auth loadDataFromNetwork() throws Exception {
        String url = Constans.getUrl() + "/user/remind";

		getRestTemplate().setRequestFactory(new HttpComponentsClientHttpRequestFactory());
        getRestTemplate().getMessageConverters().add(new MappingJacksonHttpMessageConverter());
        getRestTemplate().getMessageConverters().add(new StringHttpMessageConverter());
        return getRestTemplate().postForObject(url, login, Auth.class);
    }
}
