/*
 * Saves a user address: the constructor wraps the token and the AddyPOJO in one AddressAddEdit,
 * and loadDataFromNetwork POSTs that wrapper to user/addy as JSON. The reply is parsed as Auth. An
 * HttpComponents factory and Jackson and String converters are set on the RestTemplate before
 * posting.
 */
package com.galtaza.merlin.connect.request;

import com.galtaza.merlin.Constans;
import com.galtaza.merlin.connect.post.AddressAddEdit;
import com.galtaza.merlin.connect.post.AddyPOJO;
import com.galtaza.merlin.connect.response.Auth;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;

public class UserAddressEdit extends SpringAndroidSpiceRequest<Auth> {
    /**
     * Created with the field and filled in by the constructor, so the body already exists before
     * loadDataFromNetwork runs.
     */
    private AddressAddEdit address = new AddressAddEdit();

    public UserAddressEdit(String token, AddyPOJO addy) {
        super(Auth.class);
        address.token = token;
        address.addy = addy;
    }

    @Override
    public Auth loadDataFromNetwork() throws Exception {
        String url = Constans.getUrl() + "/user/addy";

        getRestTemplate().setRequestFactory(new HttpComponentsClientHttpRequestFactory());
        getRestTemplate().getMessageConverters().add(new MappingJacksonHttpMessageConverter());
        getRestTemplate().getMessageConverters().add(new StringHttpMessageConverter());
        return getRestTemplate().postForObject(url, address, Auth.class);
    }
}
