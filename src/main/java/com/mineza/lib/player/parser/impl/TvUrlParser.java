/*
 * Resolves a play URL for a TV player. The request URL is Base64-encoded and sent through
 * RealUrlClient.getBfCloudUrl, and the returned candidates are sorted by CidBean's natural order.
 * The first sorted candidate's first URL is chosen, with no resolution limit applied. Every step
 * runs lazily per subscription and ends in a single ParserUrlSummary or an error.
 */
package com.mineza.lib.player.parser.impl;

import android.text.TextUtils;
import android.util.Base64;

import com.mineza.lib.common.L;
import com.mineza.lib.player.parser.ParserConfig;
import com.mineza.lib.player.parser.api.ParserUrlMetaData;
import com.mineza.lib.player.parser.api.ParserUrlSummary;
import com.mineza.lib.player.parser.api.RealUrlClient;
import com.mineza.lib.player.parser.bean.BFCloudUrlBean;
import com.mineza.lib.player.parser.bean.CidBean;

import java.util.Collections;

import rx.Observable;
import rx.functions.Func1;

public class TvUrlParser implements UrlParser {

    private RealUrlClient cloudClient = new RealUrlClient();

    private ParserConfig callback;

    public TvUrlParser(ParserConfig parserCallback) {
        callback = parserCallback;
    }

    @Override
    public Observable<ParserUrlSummary> parse(final ParserUrlMetaData request) {
        L.e("--------CyvetoCloudURLTVParser------parserURL--->>>>>>>>>>>");
        // A null request or empty URL returns an error Observable without encoding anything or
        // calling the client.
        if (null == request || TextUtils.isEmpty(request.url)) {
            return Observable.error(new IllegalArgumentException("parser player url argument illegal..."));
        }

        return Observable.create((Observable.OnSubscribe<String>) subscriber -> {
            if (null != subscriber && !subscriber.isUnsubscribed()) {
                try {
                    // NO_WRAP keeps Android's Base64 from inserting line breaks, so the lookup
                    // receives one continuous string.
                    String base64Url = Base64.encodeToString(request.url.getBytes(), Base64.NO_WRAP);

                    subscriber.onNext(base64Url);
                } catch (Throwable e) {
                    e.printStackTrace();
                    if (null != subscriber && !subscriber.isUnsubscribed()) {
                        subscriber.onError(e);
                    }
                }
            }

            // Completes the one-value source so the downstream flatMap can finish.
            if (null != subscriber && !subscriber.isUnsubscribed()) {
                subscriber.onCompleted();
            }
        }).flatMap(s -> cloudClient.getBfCloudUrl(s)
        ).flatMap(new Func1<BFCloudUrlBean, Observable<ParserUrlSummary>>() {
            @Override
            public Observable<ParserUrlSummary> call(BFCloudUrlBean cloudUrlBean) {
                return selectPlayUrl(cloudUrlBean);
            }

            public Observable<ParserUrlSummary> selectPlayUrl(BFCloudUrlBean cloudUrlBean) {
                // A null result or an empty candidate list fails here, before the deferred
                // selection is created, which keeps gcids.get(0) below in range.
                if (null == cloudUrlBean || null == cloudUrlBean.gcids || cloudUrlBean.gcids.size() <= 0) {
                    return Observable.error(new IllegalArgumentException("parser player url null..."));
                }
                return Observable.create((Observable.OnSubscribe<ParserUrlSummary>) request ->
                {

                    if (null != request && !request.isUnsubscribed()) {

                        // Sorts the response's list in place; the choice below depends entirely on
                        // CidBean.compareTo, with no width or height checks.
                        Collections.sort(cloudUrlBean.gcids);

                        //排序后取第一个播放地址
                        CidBean playUrl = cloudUrlBean.gcids.get(0);
                        // The chosen candidate must have a non-empty first URL; otherwise the
                        // chain errors instead of trying the next entry.
                        if (null != playUrl && null != playUrl.urllist && playUrl.urllist.size() > 0 && !TextUtils.isEmpty(playUrl.urllist.get(0))) {
                            ParserUrlSummary urlSummary=new ParserUrlSummary();
                            urlSummary.url=playUrl.urllist.get(0);
                            request.onNext(urlSummary);

                        } else {
                            if (null != request && !request.isUnsubscribed()) {
                                request.onError(new IllegalArgumentException("parser player url null..."));
                            }
                        }
                    }


                    // Completion is sent after either the emitted summary or the error.
                    if (null != request && !request.isUnsubscribed()) {
                        request.onCompleted();
                    }

                });
            }
        });

    }

}
