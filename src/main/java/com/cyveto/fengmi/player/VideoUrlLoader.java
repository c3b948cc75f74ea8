/*
 * Turns a Video's url bean into a playable address and hands it to a VideoControl. loadVideo first
 * reports a play statistic, then checks the source kinds in the order cloud, yingyin, direct,
 * live. The first two are parsed asynchronously by PlayerUrlParserManager, the last two go
 * straight to startPlayback, and any other kind only shows a toast. Parse results come back on the
 * main thread and end in startPlayback or showError. release cancels the running parse and nulls
 * the callback, which the subscriber checks before each call.
 */
package com.cyveto.fengmi.player;

import android.content.Context;
import android.text.TextUtils;

import com.veltetia.widget.Toast;
import com.cyveto.fengmi.lib.base.log.Logger;
import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.cyveto.fengmi.lib.base.model.entity.StatusModel;
import com.cyveto.fengmi.lib.base.rx.ErrorSubscriber;
import com.cyveto.fengmi.player.video.VideoControl;
import com.mineza.fengmi.api.Live;
import com.mineza.fengmi.api.StatisticsRxApiImpl;
import com.mineza.fengmi.api.model.Video;
import com.mineza.fengmi.api.model.VideoBean;
import com.mineza.lib.player.parser.ParserConfig;
import com.mineza.lib.player.parser.PlayerURLParserType;
import com.mineza.lib.player.parser.PlayerUrlParserManager;
import com.mineza.lib.player.parser.api.ParserUrlMetaData;
import com.mineza.lib.player.parser.api.ParserUrlSummary;
import com.mineza.lib.videoplayer.bean.PlayerUrlBean;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VideoUrlLoader {
    private VideoControl callback;
    private PlayerUrlParserManager urlParser;
    private Subscription subscription;

    private StatisticsRxApiImpl statisticsApi;
    private Context context;

    public VideoUrlLoader(VideoControl callback, Context context) {
        this.callback = callback;
        this.context = context;
        urlParser = new PlayerUrlParserManager();
        urlParser.setConfig(new ParserConfig.Builder(context.getApplicationContext())
                .build());
        statisticsApi = new StatisticsRxApiImpl();
    }

    /**
     * 请求资源地址
     */
    public Observable<VideoBean> fetchRealUrl(String url) {
        return Live.getPlayRealUrl(url);
    }

    /**
     * 加载视频地址
     */
    public void loadVideo(Video v) {
        // A null video or url bean does nothing, not even the statistic report.
        if (v == null || v.url == null) return;
        // Reported before the source check, so a video with an unsupported source is still
        // counted.
        reportPlayStatistics(v.id);

        PlayerUrlBean url = v.url;
        Logger.errorMessage("-----点播-----视频地址信息-------->>>" + url);
        Logger.errorMessage("-----点播-----视频地址信息-------->>>" + url.isBFYingYinSource());
        Logger.errorMessage("-----点播-----视频地址信息-------->>>" + url.isBFCloudSource());

        ParserUrlMetaData to = new ParserUrlMetaData();
        // The checks run in this order and the first true one wins, so a bean that is both cloud
        // and yingyin is parsed as cloud.
        if (url.isBFCloudSource()) {// 蜂云
            to.parserType = PlayerURLParserType.CYVETO_CLOUD;
            to.url = url.bfcloud;
        } else if (url.isBFYingYinSource()) {// 影音
            to.parserType = PlayerURLParserType.CYVETO_YINGYIN;
            to.url = url.smStorm;
            to.smCid = url.smCid;
            to.smSize = url.smSize;
        } else if (url.isDirectLink()) {// 直接使用默认链接
            // Direct and live links start playback at once and need no parser.
            callback.startPlayback(url.directLinkUrl);
            return;
        } else if (url.isLiveSource()) {// 直播源
            callback.startPlayback(url.liveUrl.HLS);
            return;
        } else {
            Toast.show("视频播放失败!");
            return;
        }
        // Reached only for the cloud and yingyin kinds, because the other branches return.
        resolveUrl(to);
    }

    /**
     * 解析链接
     *
     * @param to 源地址
     */
    private void resolveUrl(ParserUrlMetaData to) {
        // Cancels any earlier parse, so only the latest request can call startPlayback.
        unsubscribeParse();
        // Parsing runs on a new thread and results are delivered on the main thread, where the
        // callback touches views.
        final Observable o = urlParser.parseUrl(to)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        subscription = o.subscribe(new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                // The raw Observable yields Object, so each item is cast to ParserUrlSummary.
                onParsed((ParserUrlSummary) o);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onFailure(ErrorMessage msg) {
                if (callback != null) {
                    // A null ErrorMessage gives null, and the fragment's showError then falls back
                    // to its default text.
                    String info = msg == null ? null : msg.message;
                    callback.showError(info);
                }
            }

            public void onParsed(ParserUrlSummary summary) {
                Logger.errorMessage("---------解析视频地址结果------------>>>" + summary);
                if (callback != null) {
                    // A null summary or an empty url counts as failure, and the message comes from
                    // a new ErrorMessage.
                    if (summary == null || TextUtils.isEmpty(summary.url)) {
                        ErrorMessage msg = new ErrorMessage();
                        callback.showError(msg.message);
                    } else {
                        callback.startPlayback(summary.url);
                    }
                }
            }
        });
    }

    private void unsubscribeParse() {
        // Also covers the case before the first parse, when subscription is still null.
        if (subscription != null && !subscription.isUnsubscribed()) subscription.unsubscribe();
    }

    /**
     * 释放
     */
    public void release() {
        unsubscribeParse();
        // Results that arrive after this are dropped by the callback null checks.
        callback = null;
        context = null;
    }

    private void reportPlayStatistics(String videoId) {
        Logger.errorMessage("-------videoPlayStatistics----START------>>>>>>>>");
        // This request is not kept in subscription, so release does not cancel it, and its errors
        // are only logged.
        statisticsApi.videoPlayStatistics(videoId).subscribeOn(Schedulers.newThread()).subscribe(new Subscriber<StatusModel<String>>() {
            @Override
            public void onCompleted() {
                Logger.errorMessage("---videoPlayStatistics-------END------->>>>>>>>");
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Logger.errorMessage("---videoPlayStatistics-------onError------->>>>>>>>");
            }

            @Override
            public void onNext(StatusModel<String> statusModel) {
                Logger.errorMessage("-----videoPlayStatistics----onNext-------->>>>>>>>" + statusModel);
            }
        });
    }
}
