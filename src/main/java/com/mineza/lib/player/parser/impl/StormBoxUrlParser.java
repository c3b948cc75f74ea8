/*
 * Resolves a play URL in two network steps. First, request.url is fetched as text and split on '|'
 * into key=value segments, from which a StormBoxBean (swf, duration, cid, size) is filled and
 * stored in the stormBox field. Next, the cid is sent to QUERY_URL; the callback-wrapped reply is
 * unwrapped, parsed by Gson into a BFYingYinURLBean, and the first address in its ip list is
 * decoded character by character with CharSwapTable. The final URL combines that address, the
 * bean's path and key, and the stored size.
 */
package com.mineza.lib.player.parser.impl;

import android.text.TextUtils;

import com.mineza.lib.common.L;
import com.mineza.lib.player.parser.CharSwapTable;
import com.mineza.lib.player.parser.api.ParserUrlMetaData;
import com.mineza.lib.player.parser.api.ParserUrlSummary;
import com.mineza.lib.player.parser.api.RealUrlClient;
import com.mineza.lib.player.parser.bean.BFYingYinURLBean;
import com.mineza.lib.player.parser.bean.StormBoxBean;
import com.mineza.lib.player.parser.bean.SwfBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import rx.Observable;
import rx.functions.Func1;

public class StormBoxUrlParser implements UrlParser {

    private RealUrlClient cloudClient = new RealUrlClient();
    private Gson gson = new Gson();
    /**
     * Written by the segment-parsing step and read later by buildPlayUrl. The filelen value
     * therefore comes from whichever parse call on this instance last passed that step.
     */
    private StormBoxBean stormBox;

    private static final String QUERY_URL = "http://rd.p2p.video.example/queryvp.php?";

    private static final String SWF_PREFIX = "swf=";
    private static final String DURATION_PREFIX = "duration=";
    private static final String SIZE_PREFIX = "size=";
    private static final String CID_PREFIX = "cid=";

    @Override
    public Observable<ParserUrlSummary> parse(ParserUrlMetaData request) {

        // A null request or empty URL fails immediately with an error Observable, before any
        // network call.
        if (null == request || TextUtils.isEmpty(request.url)) {
            return Observable.error(new IllegalArgumentException("parser player url argument illegal..."));
        }

        return cloudClient.getStringRealUrl(request.url
        ).map(s -> {

            L.e("---------------请求出来的字符串-------->>>>>" + s);

            if (null == s) return null;

            // split takes a regex, so the pipe is escaped; a bare "|" would match the empty string
            // and split between every character.
            return s.split("\\|");

        }).map(strList -> {
            if (null != strList && strList.length > 0) {
                StormBoxBean stormBoxBean = new StormBoxBean();
                // Each segment is tested against all four prefixes; a later segment with the same
                // prefix overwrites the earlier value.
                for (int pos = 0; pos < strList.length; pos++) {
                    String str = strList[pos];

                    if (!TextUtils.isEmpty(str) && str.startsWith(SWF_PREFIX)) {
                        try {
                            // Only segments that split into exactly two parts are kept. "cid=abc"
                            // gives ["cid","abc"] and is used. "cid=" loses its trailing empty
                            // part, giving length 1, and is skipped. A value that itself contains
                            // '=' also gives more than two parts and is skipped.
                            String[] values = str.split("=");
                            if (null != values && values.length == 2 && !TextUtils.isEmpty(values[1])) {
                                stormBoxBean.swf = gson.fromJson(values[1], new TypeToken<SwfBean>() {
                                }.getType());
                            }
                        } catch (Throwable e) {
                            // A Gson failure on the swf value is printed and swallowed, so the
                            // other fields of the same response are still parsed.
                            e.printStackTrace();
                        }
                    }

                    if (!TextUtils.isEmpty(str) && str.startsWith(DURATION_PREFIX)) {
                        String[] values = str.split("=");
                        if (null != values && values.length == 2 && !TextUtils.isEmpty(values[1])) {
                            stormBoxBean.duration = values[1];
                        }
                    }

                    if (!TextUtils.isEmpty(str) && str.startsWith(CID_PREFIX)) {
                        String[] values = str.split("=");
                        if (null != values && values.length == 2 && !TextUtils.isEmpty(values[1])) {
                            stormBoxBean.cid = values[1];
                        }
                    }

                    if (!TextUtils.isEmpty(str) && str.startsWith(SIZE_PREFIX)) {
                        String[] values = str.split("=");
                        if (null != values && values.length == 2 && !TextUtils.isEmpty(values[1])) {
                            stormBoxBean.size = values[1];
                        }
                    }
                }

                stormBox = stormBoxBean;
                return stormBoxBean;
            }

            return null;

        }).map(stormBoxBean -> {

            L.e("---------------stormBoxBean-------->>>>>" + stormBoxBean);

            // Only cid goes into the query. For example, cid "abc" gives QUERY_URL +
            // "gcid=abc&type=3&callback=json".
            return QUERY_URL + "gcid=" + stormBoxBean.cid + "&type=3&callback=json";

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

            if (TextUtils.isEmpty(json)) return null;

            return (BFYingYinURLBean) gson.fromJson(json, new TypeToken<BFYingYinURLBean>() {
            }.getType());

        }).map(bfBean -> {

            if (null == bfBean) return null;

            final String encodeIp = bfBean.ip;
            if (TextUtils.isEmpty(encodeIp)) return null;

            // The ip field may hold several comma-separated addresses; only index 0 is decoded.
            // For example, "a,b" decodes just "a".
            final String[] encodeIpArray = encodeIp.split(",");
            if (null != encodeIpArray && encodeIpArray.length > 0) {

                final StringBuilder decodedIp = new StringBuilder();

                final String ip = encodeIpArray[0]; //只解析第一个IP

                // Each character is passed on its own as a one-character string through
                // CharSwapTable.swap, and the results are appended in the original order.
                for (int loop = 0; loop < ip.length(); loop++) {
                    String s = String.valueOf(ip.charAt(loop));
                    s = CharSwapTable.swap(s);
                    decodedIp.append(s);
                }

                // Overwrites the bean's ip in place, so later steps see the decoded address.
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
                    // The size comes from the stored stormBox, not from the bean returned by the
                    // query.
                    builder.append(stormBox.size);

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

                // An empty or null built URL is passed on as null instead of a summary.
                if (TextUtils.isEmpty(playUrl)) return null;

                ParserUrlSummary bfUrlSummary = new ParserUrlSummary();
                bfUrlSummary.url = playUrl;

                return bfUrlSummary;
            }
        });

    }


}
