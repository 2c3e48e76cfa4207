/*
 * Loads reviews with a GET to the base URL joined with a caller-supplied path, and parses the
 * reply as Reviews using the RestTemplate as the framework supplies it.
 */
package com.galtaza.merlin.connect.request;

import com.galtaza.merlin.Constans;
import com.galtaza.merlin.connect.response.Reviews;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

public class ReviewsRequest extends SpringAndroidSpiceRequest<Reviews> {
    private final String ratingUrl;

    public ReviewsRequest(String ratingUrl) {
        super(Reviews.class);
        this.ratingUrl = ratingUrl;
    }

    @Override
    public Reviews loadDataFromNetwork() throws Exception {
        // No separator is added, so ratingUrl is joined exactly as given; for example "/x" gives
        // the base URL followed by "/x".
        String url = Constans.getUrl() + ratingUrl;

        return getRestTemplate().getForObject(url, Reviews.class);
    }
}
