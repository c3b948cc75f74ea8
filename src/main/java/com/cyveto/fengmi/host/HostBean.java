/*
 * Holds the three server base addresses. Each getter falls back to a fixed default when its field
 * is null or empty, so callers always receive a non-empty address.
 */
package com.cyveto.fengmi.host;

import android.text.TextUtils;

public class HostBean {
    private String apiUrl;
    private String playUrl;
    private String me2log_url;
    public String getApiUrl() {
        // TextUtils.isEmpty treats null and "" alike, so both return the default.
        return !TextUtils.isEmpty(apiUrl)?apiUrl:"http://api.host.example:8085";
    }
    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }
    public String getPlayUrl() {
        return !TextUtils.isEmpty(playUrl)?playUrl:"http://play.host.example:8080";
    }
    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }
    public String getMe2log_url() {
        return !TextUtils.isEmpty(me2log_url)?me2log_url:"http://me2log.host.example";
    }
    public void setMe2log_url(String me2log_url) {
        this.me2log_url = me2log_url;
    }
    @Override
    public String toString() {
        // Prints the raw fields rather than the getters, so unset values appear as null.
        return "HostBean [apiUrl=" + apiUrl + ", playUrl=" + playUrl + ", me2log_url="
                + me2log_url + "]";
    }
    
}
