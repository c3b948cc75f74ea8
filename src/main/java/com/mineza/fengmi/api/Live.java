/*
 * Static helpers that each build the form map for one carousel or live action, add its ids, and
 * hand the map to the ApiService method of the matching reply type. Nothing is sent until the
 * caller runs the returned Call or subscribes to the Observable. Single-item actions start from
 * buildUserMethod and paged lists from buildPagerMethod, so both kinds carry the token when logged
 * in.
 */
package com.mineza.fengmi.api;

import com.mineza.fengmi.api.model.Category;
import com.mineza.fengmi.api.model.Channel;
import com.mineza.fengmi.api.model.EndLive;
import com.mineza.fengmi.api.model.OnlineList;
import com.mineza.fengmi.api.model.Package;
import com.mineza.fengmi.api.model.PackageList;
import com.mineza.fengmi.api.model.PushURL;
import com.mineza.fengmi.api.model.User;
import com.mineza.fengmi.api.model.VideoBean;

import java.util.Map;

import retrofit2.Call;
import rx.Observable;

/**
 * Carousel (channel) and live-broadcast requests.
 */
public class Live extends Client {

    public static Call<Package<Channel>> fm_carousel_detail(String carid) {
        Map<String, Object> command = buildUserMethod("fm.carousel.detail");
        command.put("carid", carid);
        return getApi().fm_channel(command);
    }

    public static Call<Package<OnlineList<User>>> fm_carousel_onlinelist(String carid) {
        Map<String, Object> command = buildUserMethod("fm.carousel.onlinelist");
        command.put("carid", carid);
        // The reply lists the channel's online users.
        return getApi().fm_onlinelist(command);
    }

    public static Call<Package<String>> fm_carousel_subscribe(String carid, boolean subscribe) {
        Map<String, Object> command = buildUserMethod("fm.carousel.subscribe");
        command.put("carid", carid);
        // true sends action "focus", false sends "cancel".
        command.put("action", subscribe ? "focus" : "cancel");
        return getApi().fm_string(command);
    }

    /** The channels of a comma-separated id list (a guest's local subscriptions and history). */
    public static Call<Package<PackageList<Channel>>> fm_carlist_bycarid(String carids, int page, int pageSize) {
        Map<String, Object> command = buildPagerMethod("fm.carousel.bycarid", page, pageSize);
        command.put("carids", carids);
        // Paged, so the reply is a page of channels even for a short id list.
        return getApi().fm_carlist(command);
    }

    public static Call<Package<PackageList<Channel>>> fm_home(Category category, int page, int pageSize) {
        Map<String, Object> command = buildPagerMethod("fm.carousel.list", page, pageSize);
        // category must not be null; only its cid is sent.
        command.put("cid", category.cid);
        return getApi().fm_carlist(command);
    }

    public static Call<Package<PackageList<Channel>>> fm_sub_recommend(Category category, int page, int pageSize) {
        // Same paged channel reply as fm_home, under a different method name.
        Map<String, Object> command = buildPagerMethod("fm.sub.recommend", page, pageSize);
        command.put("cid", category.cid);
        return getApi().fm_carlist(command);
    }

    public static Call<Package<PackageList<Category>>> fm_sub_category() {
        // Sends only the base fields and the token, with no paging.
        return getApi().fm_category(buildUserMethod("fm.sub.category"));
    }

    /** Home categories; reached by name through the cache Repository, so it is an instance method. */
    public Observable<Package<PackageList<Category>>> fm_category_cache() {
        // Sent when subscribed, not when called.
        return getApi().fm_category_rx(buildUserMethod("fm.carousel.category"));
    }

    public static Call<Package<String>> fm_batch_subscribe(String carids) {
        Map<String, Object> command = buildUserMethod("fm.sub.batch");
        // carids is passed through as one string; its format is up to the caller.
        command.put("carids", carids);
        return getApi().fm_string(command);
    }

    /** orientation: "1" landscape, "2" portrait. */
    public static Call<Package<PushURL>> fm_carousel_startlive(String carid, String orientation) {
        Map<String, Object> command = buildUserMethod("fm.carousel.startlive");
        command.put("carid", carid);
        // orientation is sent as given, with no check.
        command.put("orientation", orientation);
        return getApi().fm_pushurl(command);
    }

    public static Call<Package<EndLive>> fm_carousel_endlive() {
        // Sends no carid, only the base fields and the token.
        return getApi().fm_endlive(buildUserMethod("fm.carousel.endlive"));
    }

    public static Call<Package<EndLive>> fm_carousel_endviewlive(String carid) {
        Map<String, Object> command = buildUserMethod("fm.carousel.endviewlive");
        command.put("carid", carid);
        // Viewer's counterpart of fm_carousel_endlive: same EndLive reply, but it names the
        // channel.
        return getApi().fm_endlive(command);
    }

    public static Call<Package<String>> fm_carousel_exit(String carid) {
        Map<String, Object> command = buildUserMethod("fm.carousel.exit");
        command.put("carid", carid);
        return getApi().fm_string(command);
    }

    public static Observable<VideoBean> getPlayRealUrl(String url) {
        // The full url replaces the API base url, and none of the form fields are sent.
        return getApi().fm_real_url(url);
    }
}
