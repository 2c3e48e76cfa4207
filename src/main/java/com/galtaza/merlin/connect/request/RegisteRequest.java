/*
 * POSTs a Register object to user/register and parses the reply as Auth, using the RestTemplate as
 * supplied, without setting a factory or adding converters.
 */
package com.galtaza.merlin.connect.request;

import com.galtaza.merlin.Constans;
import com.galtaza.merlin.connect.post.Register;
import com.galtaza.merlin.connect.response.Auth;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

public class RegisteRequest extends SpringAndroidSpiceRequest<Auth> {
    private Register register;

    public RegisteRequest( Register register) {
        super(Auth.class);
        this.register = register;
    }

    @Override
    public Auth loadDataFromNetwork() throws Exception {
        String url = Constans.getUrl() + "/user/register";

        // Same endpoint and types as RegisterRequest, but the body is written with whatever
        // converters the template already holds.
        return getRestTemplate().postForObject(url, register, Auth.class);
    }
}
