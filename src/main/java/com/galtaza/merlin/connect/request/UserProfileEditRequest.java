/*
 * Updates the user's profile by POSTing the stored UserPOJO to user/update as JSON and returning
 * the reply parsed as UserProfile. Before posting, loadDataFromNetwork sets an HttpComponents
 * request factory and appends Jackson and String converters to the RestTemplate.
 */
package com.galtaza.merlin.connect.request;

import com.galtaza.merlin.Constans;
import com.galtaza.merlin.connect.post.UserPOJO;
import com.galtaza.merlin.connect.response.user.UserProfile;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;

public class UserProfileEditRequest extends SpringAndroidSpiceRequest<UserProfile> {
    private UserPOJO user;

    public UserProfileEditRequest(UserPOJO user) {
        super(UserProfile.class);
        this.user = user;
    }

    @Override
    public UserProfile loadDataFromNetwork() throws Exception {
        String url = Constans.getUrl() + "/user/update";

        getRestTemplate().setRequestFactory(new HttpComponentsClientHttpRequestFactory());
        getRestTemplate().getMessageConverters().add(new MappingJacksonHttpMessageConverter());
        getRestTemplate().getMessageConverters().add(new StringHttpMessageConverter());
        // The reply type is UserProfile, not the UserPOJO that was sent, so callers read the
        // server's version of the profile from the result.
        return getRestTemplate().postForObject(url, user, UserProfile.class);
    }
}
