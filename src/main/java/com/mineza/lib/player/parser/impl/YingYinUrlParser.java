/*
 * Resolves a play URL from a cid and size that the caller already knows. The cid goes straight
 * into the QUERY_URL query, with no first fetch of the request URL. The callback-wrapped reply is
 * unwrapped and parsed by Gson into a BFYingYinURLBean, and the first address in its ip list is
 * decoded character by character with CharSwapTable. The play URL is built from that address, the
 * bean's path and key, and request.smSize.
 */
package com.mineza.lib.player.parser.impl;

import android.text.TextUtils;

import com.mineza.lib.common.L;
import com.mineza.lib.player.parser.CharSwapTable;
import com.mineza.lib.player.parser.ParserConfig;
import com.mineza.lib.player.parser.api.ParserUrlMetaData;
import com.mineza.lib.player.parser.api.ParserUrlSummary;
import com.mineza.lib.player.parser.api.RealUrlClient;
import com.mineza.lib.player.parser.bean.BFYingYinURLBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import rx.Observable;
import rx.functions.Func1;

public class YingYinUrlParser implements UrlParser {

    private RealUrlClient cloudClient = new RealUrlClient();
    private Gson gson = new Gson();

    private ParserUrlMetaData request;
    private ParserConfig callback;

    private static final String QUERY_URL = "http://rd.p2p.video.example/queryvp.php?";

    public YingYinUrlParser(ParserConfig parserCallback) {
        callback = parserCallback;
    }


    @Override
    public Observable<ParserUrlSummary> parse(ParserUrlMetaData request) {

        // Only smSize and smCid are required; request.url is not checked or used by this parser.
        if (null == request
                || TextUtils.isEmpty(request.smSize)
                || TextUtils.isEmpty(request.smCid)) {
            return Observable.error(new IllegalArgumentException("parser player url argument illegal..."));
        }

        // Kept in a field; a later parse call on the same instance replaces it.
        this.request = request;

        return Observable.create((Observable.OnSubscribe<String>) subscriber -> {
            if (null != subscriber && !subscriber.isUnsubscribed()) {
                // For example, smCid "abc" emits QUERY_URL + "gcid=abc&type=3&callback=json" as
                // the single value.
                subscriber.onNext(QUERY_URL + "gcid=" + request.smCid + "&type=3&callback=json");
            }

            if (null != subscriber && !subscriber.isUnsubscribed()) {
                subscriber.onCompleted();
            }
        }).flatMap(queryUrl -> {

            L.e("---------------拼接的地址-------->>>>>" + queryUrl);

            return cloudClient.getStringRealUrl(queryUrl);
        }).map(real -> {
            if (TextUtils.isEmpty(real)) return null;

            // Keeps the text between the first '(' and the first ')'. For example, "cb({...})"
            // gives "{...}".
            int open = real.indexOf("(");
            int close = real.indexOf(")");

            return real.substring(open + 1, close);

        }).map(json -> {

            // An empty or missing extracted body is passed on as null instead of being handed to
            // Gson.
            if (TextUtils.isEmpty(json)) return null;

            return (BFYingYinURLBean) gson.fromJson(json, new TypeToken<BFYingYinURLBean>() {
            }.getType());

        }).map(bfBean -> {

            if (null == bfBean) return null;

            final String encodeIp = bfBean.ip;
            if (TextUtils.isEmpty(encodeIp)) return null;

            // Several addresses may arrive comma-separated; only the first is decoded. For
            // example, "a,b" decodes just "a".
            final String[] encodeIpArray = encodeIp.split(",");
            if (null != encodeIpArray && encodeIpArray.length > 0) {

                final StringBuilder decodedIp = new StringBuilder();

                final String ip = encodeIpArray[0];

                // Each character is swapped on its own through CharSwapTable.swap, and the results
                // are appended in the same order.
                for (int loop = 0; loop < ip.length(); loop++) {
                    String s = String.valueOf(ip.charAt(loop));
                    s = CharSwapTable.swap(s);
                    decodedIp.append(s);
                }

                // Replaces the ip on the bean itself so buildPlayUrl reads the decoded address.
                bfBean.ip = decodedIp.toString();


            } else {
                return null;
            }

            return bfBean;
        }).map(new Func1<BFYingYinURLBean, String>() {
            @Override
            public String call(BFYingYinURLBean bfYingYinURLBean) {
                return buildPlayUrl(bfYingYinURLBean);
            }

            public String buildPlayUrl(BFYingYinURLBean bean) {
                if (null != bean && !TextUtils.isEmpty(bean.ip)) {

                    StringBuilder builder = new StringBuilder();
                    builder.append("http://");
                    builder.append(bean.ip);
                    builder.append("/");

                    builder.append(bean.path);

                    builder.append("?key=");
                    builder.append(bean.key);
                    builder.append("&filelen=");
                    // Read from the parse argument, so it matches the request this chain serves.
                    builder.append(request.smSize);

                    return builder.toString();


                }

                return null;
            }
        }).map(new Func1<String, ParserUrlSummary>() {
            @Override
            public ParserUrlSummary call(String realUrl) {

                return toRealUrl(realUrl);

            }

            public ParserUrlSummary toRealUrl(String playUrl) {

                // An empty or null built URL becomes null instead of a summary with an empty url.
                if (TextUtils.isEmpty(playUrl)) return null;

                ParserUrlSummary bfUrlSummary = new ParserUrlSummary();
                bfUrlSummary.url = playUrl;

                return bfUrlSummary;
            }
        });

    }

}
