/*
 * Posts film-list requests with auth params through ApiClient.request. Each reply is parsed by the
 * Gson Type that the caller's method chooses and delivered to the video ApiCallback with a tag.
 * The three single-vid lookups share the get helper, while circles and info build their own
 * params. All of them share handler, which turns parse errors and transport failures into
 * onFailure messages.
 */
package com.cyveto.fengmi.test.api;

import com.cyveto.fengmi.bean.CircleBean;
import com.cyveto.fengmi.bean.HistoryBean;
import com.cyveto.fengmi.bean.PageModel;
import com.cyveto.fengmi.bean.StatusBean;
import com.cyveto.fengmi.bean.VideoBean;
import com.cyveto.fengmi.bean.VideoSeriesBean;
import com.cyveto.fengmi.library.net.fengmi.ApiClient;
import com.cyveto.fengmi.test.callback.ApiCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.lang.reflect.Type;

import cz.msebera.android.httpclient.Header;

/**
 * The older line's requests for a film list shown in the player (fm.piandan.*): the user's place
 * in it, the list, its episodes, the circles sharing it, its likes; each reply is read as a
 * StatusBean and handed to the callback with the request's tag.
 */
public class VideoApi extends ApiClient {

    /**
     * Sends fm.piandan.history with the vid only.
     */
    public void getHistory(String vid, ApiCallback<StatusBean<HistoryBean>> callback, Object tag) {
        get("fm.piandan.history", vid, new TypeToken<StatusBean<HistoryBean>>() {}.getType(), callback, tag);
    }

    public void getVideo(String vid, ApiCallback<StatusBean<VideoBean>> callback, Object tag) {
        get("fm.piandan.detail", vid, new TypeToken<StatusBean<VideoBean>>() {}.getType(), callback, tag);
    }

    public void getSeries(String vid, ApiCallback<StatusBean<PageModel<VideoSeriesBean>>> callback, Object tag) {
        get("fm.piandan.series", vid, new TypeToken<StatusBean<PageModel<VideoSeriesBean>>>() {}.getType(), callback, tag);
    }

    /**
     * Page and pageSize are sent as numbers, with no range check here.
     */
    public void getCircles(String vid, int page, int pageSize, ApiCallback<StatusBean<PageModel<CircleBean>>> callback, Object tag) {
        RequestParams rp = newAuthParams();
        rp.put("method", "fm.piandan.circles");
        rp.put("vid", vid);
        rp.put("page", page);
        rp.put("pageSize", pageSize);
        request(rp, handler(new TypeToken<StatusBean<PageModel<CircleBean>>>() {}.getType(), callback, tag));
    }

    /** The list's likes and whether the user liked it (type: an episode, or null for the list). */
    public void getVideoInfo(String vid, String type, ApiCallback<StatusBean> callback) {
        RequestParams rp = newAuthParams();
        rp.put("method", "fm.piandan.info");
        rp.put("vid", vid);
        rp.put("type", type);
        // The reply is parsed as StatusBean of VideoBean, and no tag is passed on.
        request(rp, handler(new TypeToken<StatusBean<VideoBean>>() {}.getType(), callback, null));
    }

    /**
     * Builds auth params holding only the method and the vid, and parses the reply by the given
     * type.
     */
    private void get(String method, String vid, Type type, ApiCallback<?> callback, Object tag) {
        RequestParams rp = newAuthParams();
        rp.put("method", method);
        rp.put("vid", vid);
        request(rp, handler(type, callback, tag));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private TextHttpResponseHandler handler(final Type type, final ApiCallback callback, final Object tag) {
        return new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Object data;
                try {
                    // Gson's parse exceptions are RuntimeExceptions, so a malformed body is caught
                    // here. An empty body parses to null and still reaches onSuccess.
                    data = new Gson().fromJson(responseString, type);
                } catch (RuntimeException e) {
                    callback.onFailure(e.getMessage(), tag);
                    // The return keeps onSuccess from also running after a parse failure.
                    return;
                }
                // cacheData is always false, since every reply here comes from the network.
                callback.onSuccess(data, false, tag);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Prefers the throwable's message and falls back to the response body when no
                // throwable is given.
                callback.onFailure(throwable != null ? throwable.getMessage() : responseString, tag);
            }
        };
    }
}
