/*
 * RoboSpice GET request that sends the given text to /shop/autocomplete and maps the reply to
 * Autocompletes.
 */
package com.galtaza.merlin.connect.request;

import com.galtaza.merlin.Constans;
import com.galtaza.merlin.connect.response.Autocompletes;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import java.net.URI;
import java.net.URLEncoder;

public class AutocmplitRequest extends SpringAndroidSpiceRequest<Autocompletes> {

    private String complite;

    public AutocmplitRequest(String compliteW){
        super(Autocompletes.class);
        this.complite = compliteW;
    }
    @Override
    public Autocompletes loadDataFromNetwork() throws Exception {
        // The text becomes the q parameter, encoded, so &, # or { stay part of it.
        String url = Constans.getUrl() + "/shop/autocomplete/?q=" + URLEncoder.encode(complite, "UTF-8");
        // Passing a URI rather than a String stops RestTemplate from encoding the already encoded
        // query a second time; a null text makes URLEncoder throw before any call.
        return getRestTemplate().getForObject(URI.create(url), Autocompletes.class);
    }
}
