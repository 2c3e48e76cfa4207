/*
 * RoboSpice GET request for product Details at a path appended to Constans.getUrl(); getCacheKey
 * returns that same path.
 */
package com.galtaza.merlin.connect.request;

import com.galtaza.merlin.Constans;
import com.galtaza.merlin.connect.response.Details;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

public class DetailsRequest extends SpringAndroidSpiceRequest<Details> {

    private String category;
    private Integer id;

    public DetailsRequest(String category, int id){
        super(Details.class);
        this.category = category;
        this.id = id;
    }
    @Override
    public Details loadDataFromNetwork() throws Exception {

        String url = String.format(Constans.getUrl()+"%s",category);
        return getRestTemplate().getForObject(url, Details.class);

    }
    /**
     * Returns the path used to build the URL, so two requests for one path give the same key.
     */
    public String getCacheKey() {
        return category;
    }
}
