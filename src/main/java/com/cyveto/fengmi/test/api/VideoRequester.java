/*
 * Sends video, favourite and watch-history requests through ApiClient.request and hands each
 * parsed reply to the video ApiCallback with the caller's tag. Paged and delete requests are built
 * by pageParams and idsParams on auth params. The lookup by ids uses plain params. Every reply
 * goes through the one static handler, which parses it by a fixed Type.
 */
package com.cyveto.fengmi.test.api;

import com.cyveto.fengmi.bean.PageModel;
import com.cyveto.fengmi.bean.StatusBean;
import com.cyveto.fengmi.bean.VideoBean;
import com.cyveto.fengmi.library.net.fengmi.ApiClient;
import com.cyveto.fengmi.test.callback.ApiCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.lang.reflect.Type;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * The older line's video requests: videos by ids, the signed-in user's favourites and watch
 * history (pages, delete by ids). Each reply reaches the callback with the caller's tag.
 */
public class VideoRequester extends ApiClient {
    /**
     * Built once and shared by every call, because TypeToken keeps the full generic type that Gson
     * needs.
     */
    private static final Type VIDEO_LIST = new TypeToken<StatusBean<List<VideoBean>>>() {}.getType();
    private static final Type VIDEO_PAGE = new TypeToken<StatusBean<PageModel<VideoBean>>>() {}.getType();

    public void getVideosByIds(String ids, ApiCallback<StatusBean<List<VideoBean>>> callback, Object tag) {
        // Plain params without the auth fields, unlike every other request in this class.
        RequestParams rp = newParams();
        rp.put("method", "fm.video.byids");
        rp.put("ids", ids);
        request(rp, handler(VIDEO_LIST, callback, tag));
    }

    public void getFavorites(int page, int pageSize, ApiCallback<StatusBean<PageModel<VideoBean>>> callback, Object tag) {
        request(pageParams("fm.user.myfavorite", page, pageSize), handler(VIDEO_PAGE, callback, tag));
    }

    public void getHistory(int page, int pageSize, ApiCallback<StatusBean<PageModel<VideoBean>>> callback, Object tag) {
        request(pageParams("fm.user.myvideohistory", page, pageSize), handler(VIDEO_PAGE, callback, tag));
    }

    public void deleteFavorites(String ids, ApiCallback<StatusBean> callback, Object tag) {
        // Parsed as a raw StatusBean, since only the status matters for a delete.
        request(idsParams("fm.user.delfavorite", ids), handler(StatusBean.class, callback, tag));
    }

    public void deleteHistory(String ids, ApiCallback<StatusBean> callback, Object tag) {
        request(idsParams("fm.user.delvideohistory", ids), handler(StatusBean.class, callback, tag));
    }

    private RequestParams pageParams(String method, int page, int pageSize) {
        RequestParams rp = newAuthParams();
        rp.put("method", method);
        // Page and pageSize are sent as strings. For example, page 2 and size 20 become "2" and
        // "20".
        rp.put("page", String.valueOf(page));
        rp.put("pageSize", String.valueOf(pageSize));
        return rp;
    }

    private RequestParams idsParams(String method, String ids) {
        RequestParams rp = newAuthParams();
        rp.put("method", method);
        // ids goes through as the caller's single string; its format is not checked here.
        rp.put("ids", ids);
        return rp;
    }

    private static <T> TextHttpResponseHandler handler(final Type type, final ApiCallback<T> callback, final Object tag) {
        return new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                T result;
                try {
                    result = new Gson().fromJson(responseString, type);
                } catch (RuntimeException e) {
                    // Any parse error becomes one fixed parse-failure message, and the return
                    // stops onSuccess from running too.
                    callback.onFailure("数据解析失败", tag);
                    return;
                }
                callback.onSuccess(result, false, tag);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Status, body and throwable are all dropped, and the callback gets one fixed
                // network-failure message.
                callback.onFailure("网络连接失败", tag);
            }
        };
    }
}
