package com.cyveto.fengmi.library.net.fengmi;

import com.loopj.android.http.RequestParams;
import com.cyveto.fengmi.library.bean.User;
import com.veltetia.http.callback.ResultCallback;

/**
 * User requests of the older screens: signing in again with a password, and feedback.
 */
public class FeedbackRequest extends ApiClient {

    /** Sends the user's feedback with the phone's screen size and model. */
    public void submit(String content, String screenSize, String model, ResultCallback<?> callback) {
        // Signed out, the feedback goes without a token.
        RequestParams rp = newAuthParams();
        rp.put("method", "fm.user.feedback");
        rp.put("content", content);
        rp.put("screen", screenSize);
        rp.put("model", model);
        request(rp, callback);
    }

    /**
     * Sent without a token, since the user is signing in; note the bftv method prefix.
     */
    public void login(String loginName, String password, ResultCallback<?> callback) {
        RequestParams rp = newParams();
        rp.put("method", "bftv.user.login");
        rp.put("loginname", loginName);
        rp.put("password", password);
        request(rp, callback);
    }

    /** A user's profile (fm.user.extendinfo). */
    public void getUserInfo(String uid, ResultCallback<?> callback) {
        RequestParams rp = newAuthParams();
        rp.put("method", "fm.user.extendinfo");
        rp.put("fid", uid);
        request(rp, callback);
    }

    /** Saves the base fields set on the user (fm.user.updateinfo); the reply holds the changed fields. */
    public void updateBaseInfo(User user, ResultCallback<?> callback, Object tag) {
        // The tag goes on before the request so it is there when the reply arrives.
        setTag(callback, tag);
        request(profileParams("fm.user.updateinfo", user), callback);
    }

    /** Saves the further fields set on the user (signature, birthday; fm.user.updateextend); the reply carries no User. */
    public void updateExtendInfo(User user, ResultCallback<?> callback) {
        request(profileParams("fm.user.updateextend", user), callback);
    }

    /**
     * Both updates send the same five fields; any left null on user are not sent.
     */
    private RequestParams profileParams(String method, User user) {
        RequestParams rp = newAuthParams();
        rp.put("method", method);
        rp.put("nickname", user.nickname);
        rp.put("sex", user.sex);
        rp.put("avatar", user.avatar);
        rp.put("birthday", user.birthday);
        rp.put("sign", user.sign);
        return rp;
    }

    /** One page of a user's activity (fm.user.dynamic). */
    public void getUserDynamics(String uid, int page, int pageSize, ResultCallback<?> callback, Object tag) {
        RequestParams rp = newAuthParams();
        rp.put("method", "fm.user.dynamic");
        rp.put("fid", uid);
        // page and pageSize go as ints; RequestParams turns them into text.
        rp.put("page", page);
        rp.put("pageSize", pageSize);
        setTag(callback, tag);
        request(rp, callback);
    }

    /** Follows or stops following a user (fm.user.follow, do = a FocusAction); the reply is the relationship. */
    public void updateRelationship(String uid, String action, ResultCallback<?> callback, Object tag) {
        RequestParams rp = newAuthParams();
        rp.put("method", "fm.user.follow");
        rp.put("fid", uid);
        rp.put("do", action);
        // The tag goes on before sending so the reply can be matched to the user.
        setTag(callback, tag);
        request(rp, callback);
    }

    /** Reports a user (fm.carousel.report, source 1: a user) with a reason. */
    public void report(String uid, String reason, ResultCallback<?> callback) {
        RequestParams rp = newAuthParams();
        rp.put("method", "fm.carousel.report");
        rp.put("liveuid", uid);
        rp.put("source", 1);
        rp.put("msg", reason);
        request(rp, callback);
    }

    /** One page of whom a user follows (do getfocus) or who follows them (do getfollow), fm.user.follow. */
    public void getFollows(String uid, String action, int page, int pageSize, ResultCallback<?> callback) {
        RequestParams rp = newAuthParams();
        rp.put("method", "fm.user.follow");
        rp.put("fid", uid);
        // action here is getfocus or getfollow, not a FocusAction value.
        rp.put("do", action);
        rp.put("page", page);
        rp.put("pageSize", pageSize);
        request(rp, callback);
    }
}
