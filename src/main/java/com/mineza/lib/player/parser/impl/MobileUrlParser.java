/*
 * Resolves a playable stream URL for a mobile player by Base64-encoding the request URL, sending
 * it through RealUrlClient.getBfCloudUrl, and picking one candidate from the returned list. With
 * exactly one candidate, its first URL is used as is. With several, the list is sorted by
 * CidBean's natural order and the first candidate within a 1280x720 frame that has a non-empty
 * first URL wins. If none fits, the last entry of the sorted list is used instead. Every step runs
 * lazily per subscription and ends in one ParserUrlSummary or an error.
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

public class MobileUrlParser implements UrlParser {

    /**
     * One client per parser instance, shared by every chain this instance builds.
     */
    private RealUrlClient cloudClient = new RealUrlClient();

    private ParserConfig callback;
    /**
     * Integer math gives 720 * 16 / 9 = 11520 / 9 = 1280, so the limit is a 16:9 frame 720 pixels
     * tall.
     */
    private static final int MAX_WIDTH = 720 * 16 / 9;
    private static final int MAX_HEIGHT = 720;

    public MobileUrlParser(ParserConfig parserCallback) {
        callback = parserCallback;
    }

    @Override
    public Observable<ParserUrlSummary> parse(final ParserUrlMetaData request) {
        L.e("--------CyvetoCloudURLMobileParser------parserURL--->>>>>>>>>>>");
        // A null request or empty URL fails at once with an error Observable, so no encoding or
        // network call happens.
        if (null == request || TextUtils.isEmpty(request.url)) {
            return Observable.error(new IllegalArgumentException("parser player url argument illegal..."));
        }

        // Nothing runs until subscription; each subscriber gets its own encoding of the URL.
        return Observable.create((Observable.OnSubscribe<String>) subscriber -> {
            if (null != subscriber && !subscriber.isUnsubscribed()) {
                try {
                    // getBytes uses the platform default charset; NO_WRAP keeps Android's Base64
                    // from inserting line breaks, so the encoded value is a single unbroken
                    // string.
                    String base64Url = Base64.encodeToString(request.url.getBytes(), Base64.NO_WRAP);
                    L.e("--------CyvetoCloudURLMobileParser------Base64 url--->>>>>>>>>>>" + base64Url);

                    subscriber.onNext(base64Url);
                } catch (Throwable e) {
                    e.printStackTrace();
                    if (null != subscriber && !subscriber.isUnsubscribed()) {
                        subscriber.onError(e);
                    }
                }
            }

            // Completion follows the single encoded value so the flatMap below sees a finished
            // source.
            if (null != subscriber && !subscriber.isUnsubscribed()) {
                subscriber.onCompleted();
            }
        }).flatMap(s -> cloudClient.getBfCloudUrl(s)
        ).flatMap(new Func1<BFCloudUrlBean, Observable<ParserUrlSummary>>() {
            @Override
            public Observable<ParserUrlSummary> call(BFCloudUrlBean bfCloudUrlBean) {
                // The lookup result is reduced to one play URL by the selection logic below.
                return selectPlayUrl(bfCloudUrlBean);
            }

            // A null result or an empty or missing candidate list fails before any subscriber is
            // involved; otherwise selection is deferred to subscription time.
            public Observable<ParserUrlSummary> selectPlayUrl(BFCloudUrlBean cloudUrlBean) {
                if (null == cloudUrlBean || null == cloudUrlBean.gcids || cloudUrlBean.gcids.size() <= 0) {
                    return Observable.error(new IllegalArgumentException("parser player url null..."));
                }
                return Observable.create((Observable.OnSubscribe<ParserUrlSummary>) request ->
                {

                    if (null != request && !request.isUnsubscribed()) {

                        if (null != cloudUrlBean.gcids && cloudUrlBean.gcids.size() > 0) {

                            // With a single candidate, no sort and no resolution limit apply; its
                            // first URL is taken even if larger than 1280x720.
                            if (cloudUrlBean.gcids.size() == 1) {  //只有一个播放地址

                                L.e("-------parserURL------只有一个播放地址------>>>>>");

                                CidBean playUrl = cloudUrlBean.gcids.get(0);
                                if (null != playUrl && null != playUrl.urllist && playUrl.urllist.size() > 0 && !TextUtils.isEmpty(playUrl.urllist.get(0))) {
                                    ParserUrlSummary urlSummary = new ParserUrlSummary();
                                    urlSummary.url = playUrl.urllist.get(0);
                                    request.onNext(urlSummary);

                                    L.e("-------parserURL------只有一个播放地址,找到播放地址------>>>>>" + playUrl);
                                } else {

                                    L.e("-------parserURL------只有一个播放地址,没有找到播放地址------>>>>>");


                                    if (null != request && !request.isUnsubscribed()) {
                                        request.onError(new IllegalArgumentException("parser player url null..."));
                                    }
                                }

                            } else { //多个播放地址
                                L.e("-------parserURL------有多个播放地址------>>>>>");

                                // Sorts the response's own list in place with CidBean.compareTo;
                                // both the loop and the fallback below rely on this order.
                                Collections.sort(cloudUrlBean.gcids);

                                // Takes the first sorted candidate with width at most 1280, height
                                // at most 720 and a non-empty first URL. For example, a 1920x1080
                                // entry is skipped and a 1280x720 entry is accepted.
                                for (CidBean choosePlay : cloudUrlBean.gcids) {
                                    if (null != choosePlay
                                            && choosePlay.width <= MAX_WIDTH
                                            && choosePlay.height <= MAX_HEIGHT
                                            && null != choosePlay.urllist && choosePlay.urllist.size() > 0 && !TextUtils.isEmpty(choosePlay.urllist.get(0))) {

                                        L.e("-------parserURL------有多个播放地址，找到小于720p的地址------>>>>>" + choosePlay);

                                        ParserUrlSummary urlSummary = new ParserUrlSummary();
                                        urlSummary.url = choosePlay.urllist.get(0);
                                        request.onNext(urlSummary);

                                        //找到后调用onCompleted并直接结束
                                        if (!request.isUnsubscribed()) {
                                            request.onCompleted();
                                        }
                                        // Returning here skips the fallback and the shared
                                        // completion at the end of the block.
                                        return;
                                    }
                                }

                                //未找到不超过720P的地址，改用排序后的最后一个地址
                                try {
                                    L.e("-------parserURL------有多个播放地址，没有找到小于720p的地址，则播放最小大于720p的视频地址-----START->>>>>");

                                    // Only reached when no candidate fits the limit; uses whatever
                                    // sorts last, checked for a usable first URL.
                                    CidBean gtHDplayUrl = cloudUrlBean.gcids.get(cloudUrlBean.gcids.size() - 1);
                                    if (null != gtHDplayUrl && null != gtHDplayUrl.urllist && gtHDplayUrl.urllist.size() > 0 && !TextUtils.isEmpty(gtHDplayUrl.urllist.get(0))) {

                                        L.e("-------parserURL------有多个播放地址，没有找到小于720p的地址，则播放最小大于720p的视频地址---找到--->>>>>" + gtHDplayUrl);


                                        ParserUrlSummary urlSummary = new ParserUrlSummary();
                                        urlSummary.url = gtHDplayUrl.urllist.get(0);
                                        request.onNext(urlSummary);

                                    } else {

                                        L.e("-------parserURL------有多个播放地址，没有找到小于720p的地址，则播放最小大于720p的视频地址---未找到--->>>>>");

                                        if (null != request && !request.isUnsubscribed()) {
                                            request.onError(new IllegalArgumentException("parser player url null..."));
                                        }
                                    }

                                } catch (Throwable e) {
                                    e.printStackTrace();
                                    if (null != request && !request.isUnsubscribed()) {
                                        request.onError(e);
                                    }
                                }
                            }

                        } else {

                            L.e("-------parserURL------解析出来的地址为空------>>>>>");

                            if (null != request && !request.isUnsubscribed()) {
                                request.onError(new IllegalArgumentException("parser player url null..."));
                            }
                        }
                    }


                    // Shared completion for the single-candidate path and the fallback path, sent
                    // after their value or error.
                    if (null != request && !request.isUnsubscribed()) {
                        request.onCompleted();
                    }

                });
            }
        });

    }

}
