package com.galtaza.merlin.connect.request;

import com.galtaza.merlin.Constans;
import com.galtaza.merlin.connect.response.Autocompletes;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

/**
 * Fetches suggestions from /shop/autocomplete for the text given at construction.
 */
public class AutocmplitRequest extends SpringAndroidSpiceRequest<Autocompletes> {

    private String complite;

    public AutocmplitRequest(String compliteW){
        super(Autocompletes.class);
        this.complite = compliteW;
    }
    @Override
    public Autocompletes loadDataFromNetwork() throws Exception {
        // The text becomes the q parameter; a null text is formatted as the word null.
        String url = String.format(Constans.getUrl()+"/shop/autocomplete/?q=%s", complite);
        return getRestTemplate().getForObject(url, Autocompletes.class);
    }
}
