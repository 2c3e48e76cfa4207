/*
 * RoboSpice GET request for one page of products, 36 rows per page, from a path relative to
 * Constans.getUrl().
 */
package com.galtaza.merlin.connect.request;

import android.util.Log;

import com.galtaza.merlin.Constans;
import com.galtaza.merlin.connect.response.Products;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

public class CategoryRequest extends SpringAndroidSpiceRequest<Products> {

    int page;
    String url;

    public CategoryRequest(String url, int page){
        super(Products.class);
        this.url = url;
        this.page = page;
    }
    @Override
    public Products loadDataFromNetwork() throws Exception {
        String pageUrl;
        // Paths containing assoc get the page appended with &, others with ?; for example path /x
        // with page 2 becomes the base URL plus /x?page=2&rows=36.
        if (url.contains("assoc") ) {
            pageUrl = String.format(Constans.getUrl() + "%s&page=%d&rows=36", url, page);
        } else {
            pageUrl = String.format(Constans.getUrl() + "%s?page=%d&rows=36", url, page);
        }
        Log.d("url_cat",pageUrl);
        return getRestTemplate().getForObject(pageUrl, Products.class);

    }
}
