package com.galtaza.merlin.connect.request;

import com.galtaza.merlin.connect.response.MerlinCms;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

/**
 * Reads CMS images from a fixed address (the system property "merlin.cms" when set); it does not
 * use Constans.getUrl().
 */
public class CmsRequest extends SpringAndroidSpiceRequest<MerlinCms> {
    public CmsRequest() {
        super(MerlinCms.class);
    }

    @Override
    public MerlinCms loadDataFromNetwork() throws Exception {
        String url = System.getProperty("merlin.cms", "http://203.0.113.10") + "/cms/public/images.php";
        return getRestTemplate().getForObject(url, MerlinCms.class);
    }
}
