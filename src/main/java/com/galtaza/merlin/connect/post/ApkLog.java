/*
 * JSON body posted by ApkLogRequest; null fields are dropped on write and unknown ones are ignored
 * on read.
 */
package com.galtaza.merlin.connect.post;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonSerialize(include= JsonSerialize.Inclusion.NON_NULL)

public class ApkLog {
    public Integer kiosk;
    public String apk;
    public String salon;
}
