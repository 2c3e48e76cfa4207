/*
 * RoboSpice GET request with no parameters that reads /content/categories under the base URL from
 * Constans.getUrl() and maps the JSON to Categories.
 */
package com.galtaza.merlin.connect.request;

import com.galtaza.merlin.Constans;
import com.galtaza.merlin.connect.response.Categories;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

public class BestselerRequest extends SpringAndroidSpiceRequest<Categories> {

    public BestselerRequest() {
        super(Categories.class);
    }

    @Override
    public Categories loadDataFromNetwork() throws Exception {
        String url = Constans.getUrl() + "/content/categories";
        return getRestTemplate().getForObject(url, Categories.class);
    }
}
