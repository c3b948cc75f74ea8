/*
 * Builds a query URL by appending the Base64 form of a page URL to a fixed base, then sends the
 * request through the shared HttpClient. RealUrlCallback receives the response and passes it on to
 * the caller's Handler.Callback. UrlSet and Temp are plain holders whose field names must match
 * the JSON keys.
 */
package com.cyveto.fengmi.widget;

import android.os.Handler;
import android.support.annotation.Keep;

import com.cyveto.fengmi.library.net.fengmi.HttpClient;

import org.seamless.util.io.Base64Coder;

public class BFRealUrlGetter {

    /**
     * 真实地址获取
     * @param requestUrl
     * @param callback
     */
    public static void fetchRealUrl(String requestUrl, Handler.Callback callback) {
        String url = "http://cdn-query.example/";
        // Base64 output can contain '+', '/' and '=', and these are appended to the path without
        // further escaping.
        String encrypt = Base64Coder.encodeString(requestUrl);
        url = url + encrypt;
        HttpClient.getInstance().request(url, new RealUrlCallback(callback));
    }

    @Keep
    public static class UrlSet implements NamedUrl {

        /**
         * TODO：外部混淆打包时， 以下字段名称不能改变， 否则Json不能找到相应的属性
         */

        @Keep
        public String[] urllist;
        @Keep
        public String resolution;

        @Override
        public String getValue() {
            // Requires urllist to be non-null with at least one entry; only the first URL is used.
            return urllist[0];
        }

        @Override
        public String getName() {
            return resolution;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            UrlSet urlSet = (UrlSet) o;

            // Equality depends on resolution alone, so two sets with the same resolution but
            // different URL lists are equal.
            return resolution.equals(urlSet.resolution);

        }
    }

    public static class Temp {
        @Keep
        public String showname;
        @Keep
        public UrlSet[] gcids;
    }

	public static interface NamedUrl {
		String getName();
		String getValue();
	}
	
	
}
