/*
 * RoboSpice request that posts an ApkLog as JSON to the server's /server/apk path and maps the
 * reply to Auth; loadDataFromNetwork does the network work when the spice service runs the
 * request.
 */
package com.galtaza.merlin.connect.request;

import com.galtaza.merlin.Constans;
import com.galtaza.merlin.connect.post.ApkLog;
import com.galtaza.merlin.connect.response.Auth;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;

public class ApkLogRequest extends SpringAndroidSpiceRequest<Auth> {

    private ApkLog apkLog;
    public ApkLogRequest(ApkLog apkLog) {
        super(Auth.class);
        this.apkLog = apkLog;
    }
    @Override
    public Auth loadDataFromNetwork() throws Exception {
        String url=Constans.getUrl() + "/server/apk";
        // Uses the Apache HttpComponents client, then adds a Jackson converter to write the ApkLog
        // body as JSON and read the reply, plus a String converter.
        getRestTemplate().setRequestFactory(new HttpComponentsClientHttpRequestFactory());
        getRestTemplate().getMessageConverters().add(new MappingJacksonHttpMessageConverter());
        getRestTemplate().getMessageConverters().add(new StringHttpMessageConverter());
        return getRestTemplate().postForObject(url, apkLog, Auth.class);
    }
}
