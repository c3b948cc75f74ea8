package com.cyveto.fengmi.library.net.fengmi;

import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.Page;
import com.cyveto.fengmi.library.bean.PiandanType;
import com.cyveto.fengmi.library.bean.VideoBean;
import com.cyveto.fengmi.library.bean.VideoSeries;
import com.loopj.android.http.RequestParams;
import com.veltetia.http.callback.ObjectCallback;
import com.veltetia.http.callback.ResultCallback;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The older line's film lists (片单 / 米单): create, list, delete, edit, and their episodes.
 */
public class PiandanApi extends ApiClient {

    /**
     * A cover that is not pre-installed is a local image, sent as the file part "cover";
     * otherwise the cover's URL is sent.
     */
    private void putCover(RequestParams rp, String cover, boolean preInstall) {
        // Pre-installed covers go as their text value and are never read from disk.
        if (preInstall) {
            rp.put("cover", cover);
            return;
        }
        // A local cover goes as a file part, which makes the request multipart.
        try {
            rp.put("cover", new File(cover));
        } catch (FileNotFoundException e) {
            // A path with no file behind it falls back to sending the path as text.
            rp.put("cover", cover);
        }
    }

    /** A new package holding the catalogue video vid. */
    public void createPackage(String title, String cover, boolean preInstall, String desc, String vid,
                              ObjectCallback<Package<VideoBean>> callback) {
        // Needs the token: the new list belongs to the signed-in user.
        RequestParams rp = newAuthParams();
        rp.put("method", "fm.piandan.create");
        rp.put("name", title);
        rp.put("desc", desc);
        // vid is the catalogue video the new list starts with.
        rp.put("vid", vid);
        putCover(rp, cover, preInstall);
        request(rp, callback);
    }

    /** A new package holding a video known by its address (url, name, subtitle, image). */
    public void createPackageWithInfo(String title, String cover, boolean preInstall, String desc, String url,
                                      String name, String subtitle, String img, ObjectCallback<Package<VideoBean>> callback) {
        RequestParams rp = newAuthParams();
        rp.put("method", "fm.piandan.create");
        rp.put("name", title);
        rp.put("desc", desc);
        rp.put("url", url);
        // The video's own name goes as "vname", since "name" carries the list title.
        rp.put("vname", name);
        rp.put("subtitle", subtitle);
        rp.put("img", img);
        putCover(rp, cover, preInstall);
        request(rp, callback);
    }

    /** The film-list categories. */
    public void getTypes(ResultCallback<Package<Page<PiandanType>>> callback) {
        // No token: the categories are the same for every user.
        RequestParams rp = newParams();
        rp.put("method", "fm.piandan.types");
        request(rp, callback);
    }

    /** A page of a category's lists, by sort: "latest" or "hot". */
    public void getRankList(String categoryid, String sort, int page, int pageSize, ResultCallback<Package<Page<VideoBean>>> callback) {
        RequestParams rp = newParams();
        rp.put("method", "fm.piandan.ranklist");
        // sort is "latest" or "hot"; page and pageSize go as text.
        rp.put("categoryid", categoryid);
        rp.put("sort", sort);
        rp.put("page", page);
        rp.put("pageSize", pageSize);
        request(rp, callback);
    }

    /** A page of my lists, newest first; the tag goes on the callback. */
    public void getList(int page, int pageSize, ResultCallback<Package<Page<VideoBean>>> callback, Object tag) {
        // The token decides whose lists come back, so a signed-out call names no user.
        RequestParams rp = newAuthParams();
        rp.put("method", "fm.piandan.mylist");
        rp.put("page", page);
        rp.put("pageSize", pageSize);
        setTag(callback, tag);
        request(rp, callback);
    }

    /** A page of another user's lists. */
    public void getUserList(String uid, int page, int pageSize, ResultCallback<Package<Page<VideoBean>>> callback, Object tag) {
        // uid names the owner; the token still goes with it.
        RequestParams rp = newAuthParams();
        rp.put("method", "fm.piandan.userlist");
        rp.put("uid", uid);
        rp.put("page", page);
        rp.put("pageSize", pageSize);
        setTag(callback, tag);
        request(rp, callback);
    }

    public void delete(String vid, ResultCallback<Package<String>> callback, Object tag) {
        RequestParams rp = newAuthParams();
        // vid here is the id of the list to delete.
        rp.put("method", "fm.piandan.delete");
        rp.put("vid", vid);
        setTag(callback, tag);
        request(rp, callback);
    }

    /** The episodes of a list, in its order. */
    public void getSeriesList(String vid, ResultCallback<Package<Page<VideoSeries>>> callback, Object tag) {
        RequestParams rp = newAuthParams();
        // Sent with the token; the vid picks the list.
        rp.put("method", "fm.piandan.series");
        rp.put("vid", vid);
        setTag(callback, tag);
        request(rp, callback);
    }

    /**
     * Saves a list's edits; each of cover (a local image), name, the removed episodes and the order
     * (JSON arrays) is sent only when given.
     */
    public void updateMidan(String vid, String cover, String name, String removeJson, String sortJson,
                            ResultCallback<Package<VideoBean>> callback) {
        RequestParams rp = newAuthParams();
        rp.put("method", "fm.piandan.update");
        rp.put("vid", vid);
        // Only null is left out; an empty string is still sent.
        if (cover != null) putCover(rp, cover, false);
        if (name != null) rp.put("name", name);
        if (removeJson != null) rp.put("remove_json", removeJson);
        if (sortJson != null) rp.put("sort_json", sortJson);
        request(rp, callback);
    }

    /** Saves an episode's cover (a local image, when given), name and description. */
    public void updateSeries(String id, String cover, String name, String desc, ResultCallback<? extends Package<?>> callback) {
        RequestParams rp = newAuthParams();
        rp.put("method", "fm.piandan.updateseries");
        rp.put("id", id);
        // Only the cover is checked here, yet a null name or desc is dropped by RequestParams as
        // well.
        if (cover != null) putCover(rp, cover, false);
        rp.put("name", name);
        rp.put("desc", desc);
        request(rp, callback);
    }
}
