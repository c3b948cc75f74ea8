package com.cyveto.fengmi.library.net.fengmi;

import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.SearchBean;
import com.cyveto.fengmi.library.bean.SearchPage;
import com.cyveto.fengmi.library.bean.SearchRecommend;
import com.cyveto.fengmi.library.bean.User;
import com.cyveto.fengmi.library.bean.VideoBean;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.veltetia.http.callback.ResultCallback;

import java.util.List;

/**
 * The older line's search: hot keywords, keyword suggestions, a page of matching videos, and the
 * recommended film lists and users.
 */
public class SearchApi extends ApiClient {

    /**
     * Built with newParams, so hot keywords are asked for without the signed-in user's params;
     * recommend and searchUser use newAuthParams.
     */
    public void hotKeys(ResultCallback<Package<List<SearchBean>>> callback) {
        RequestParams rp = newParams();
        rp.put("method", "fm.search.hotkeys");
        request(rp, callback);
    }

    /** Suggested keywords for key; the tag goes on the callback. */
    public void getThinkKeys(String key, ResultCallback<Package<List<SearchBean>>> callback, Object tag) {
        RequestParams rp = newParams();
        rp.put("method", "fm.search.thinkkeys");
        rp.put("key", key);
        setTag(callback, tag);
        request(rp, callback);
    }

    /** A page of the videos matching key, read as Package<SearchPage<VideoBean>>; the tags go on the callback. */
    public void searchVideos(String key, int page, int pageSize, ResultCallback callback, Object... tags) {
        RequestParams rp = newParams();
        rp.put("method", "fm.search.video");
        rp.put("key", key);
        rp.put("page", page);
        rp.put("pageSize", pageSize);
        // The callback is raw, so the reply type is set on it here, before request.
        callback.setType(new TypeToken<Package<SearchPage<VideoBean>>>() {
        }.getType());
        setTags(callback, tags);
        request(rp, callback);
    }

    /**
     * Uses newAuthParams, unlike the keyword searches.
     */
    public void recommend(ResultCallback<Package<SearchRecommend>> callback) {
        RequestParams rp = newAuthParams();
        rp.put("method", "fm.search.recommend");
        request(rp, callback);
    }

    /** Film-list names holding key, read as Package<List<SearchBean>>; the tag goes on the callback. */
    public void search(String key, ResultCallback callback, Object tag) {
        RequestParams rp = newParams();
        rp.put("method", "fm.search.piandankeys");
        rp.put("key", key);
        // The callback is raw, so the reply type is set on it here, before request.
        callback.setType(new TypeToken<Package<List<SearchBean>>>() {
        }.getType());
        setTag(callback, tag);
        request(rp, callback);
    }

    /** A page of the film lists whose name holds key, with the counts of both kinds; the tag goes on the callback. */
    public void searchPiandan(String key, int page, int pageSize, ResultCallback<Package<SearchPage<VideoBean>>> callback, Object tag) {
        RequestParams rp = newParams();
        rp.put("method", "fm.search.piandan");
        rp.put("key", key);
        rp.put("page", page);
        rp.put("pageSize", pageSize);
        // The tag is put on the callback before request, as in the other tagged searches.
        setTag(callback, tag);
        request(rp, callback);
    }

    /** A page of the users whose nickname holds key, with the counts of both kinds; the tag goes on the callback. */
    public void searchUser(String key, int page, int pageSize, ResultCallback<Package<SearchPage<User>>> callback, Object tag) {
        // Uses newAuthParams, unlike the video and film-list searches.
        RequestParams rp = newAuthParams();
        rp.put("method", "fm.search.user");
        rp.put("key", key);
        rp.put("page", page);
        rp.put("pageSize", pageSize);
        setTag(callback, tag);
        request(rp, callback);
    }
}
