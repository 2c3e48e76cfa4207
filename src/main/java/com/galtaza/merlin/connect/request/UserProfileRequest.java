/*
 * Fetches the signed-in user's profile as a RoboSpice request. The constructor keeps the token.
 * When the spice service runs the request, loadDataFromNetwork wraps that token in a Token body,
 * POSTs it as JSON to the profile endpoint built from Constans.getUrl(), and maps the JSON reply
 * onto a UserProfile.
 */
package com.galtaza.merlin.connect.request;

import com.galtaza.merlin.Constans;
import com.galtaza.merlin.connect.post.Token;
import com.galtaza.merlin.connect.response.user.UserProfile;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;

public class UserProfileRequest extends
        SpringAndroidSpiceRequest<UserProfile> {


    private String token;

    public UserProfileRequest(String token) {
        // Passing UserProfile.class tells the spice framework which result type this request
        // yields to its listeners.
        super(UserProfile.class);
        this.token = token;
    }

    @Override
    public UserProfile loadDataFromNetwork() throws Exception {
        String url = Constans.getUrl() + "/user/profile";
        Token tokenClass = new Token();
        tokenClass.token = token;
        getRestTemplate().setRequestFactory(new HttpComponentsClientHttpRequestFactory());
        // The Jackson converter writes the Token body as JSON and parses the JSON reply, while the
        // string converter handles plain-text bodies.
        getRestTemplate().getMessageConverters().add(new MappingJacksonHttpMessageConverter());
        getRestTemplate().getMessageConverters().add(new StringHttpMessageConverter());
        return getRestTemplate().postForObject(url, tokenClass, UserProfile.class);
    }
}
