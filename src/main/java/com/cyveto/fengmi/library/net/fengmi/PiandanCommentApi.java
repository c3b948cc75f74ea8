package com.cyveto.fengmi.library.net.fengmi;

import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.Page;
import com.cyveto.fengmi.library.bean.PiandanCommentBean;
import com.loopj.android.http.RequestParams;
import com.veltetia.http.callback.ResultCallback;

/**
 * Comments on a film-list video (read, post, reply, praise), play records and action statistics.
 */
public class PiandanCommentApi extends ApiClient {

    /** A page of the comments on the video vid (type: its episode), newest first. */
    public void loadComments(String vid, String type, int page, int pageSize,
                             ResultCallback<Package<Page<PiandanCommentBean>>> callback, Object tag) {
        // type narrows the comments to one episode of the video.
        RequestParams rp = newAuthParams();
        rp.put("method", "fm.piandan.comments");
        rp.put("vid", vid);
        rp.put("type", type);
        rp.put("page", page);
        rp.put("pageSize", pageSize);
        setTag(callback, tag);
        request(rp, callback);
    }

    public void praise(String id, ResultCallback<Package> callback, Object tag) {
        RequestParams rp = newAuthParams();
        rp.put("method", "fm.piandan.praise");
        rp.put("id", id);
        setTag(callback, tag);
        request(rp, callback);
    }

    /** A new comment on the video vid; anonymous hides the author. */
    public void reply(String vid, String type, String content, boolean anonymous,
                      ResultCallback<Package<PiandanCommentBean>> callback) {
        RequestParams rp = newAuthParams();
        rp.put("method", "fm.piandan.comment");
        rp.put("vid", vid);
        rp.put("type", type);
        rp.put("content", content);
        // Sent as 1 or 0, not as true or false.
        rp.put("anonymous", anonymous ? 1 : 0);
        request(rp, callback);
    }

    /** A reply to the comment id, addressed to its author. */
    public void textReply(String id, String targetUid, String content, ResultCallback<Package<String>> callback) {
        RequestParams rp = newAuthParams();
        rp.put("method", "fm.piandan.reply");
        rp.put("id", id);
        // touid names the comment's author, the one being answered.
        rp.put("touid", targetUid);
        rp.put("content", content);
        request(rp, callback);
    }

    /** Records how far an episode was played (position in ms). */
    public void addPlayRecord(String vid, String vtype, String seriesId, String num, long position, String source,
                              ResultCallback<?> callback) {
        RequestParams rp = newAuthParams();
        rp.put("method", "fm.piandan.playrecord");
        rp.put("vid", vid);
        rp.put("vtype", vtype);
        rp.put("sid", seriesId);
        rp.put("num", num);
        // point is the position in ms, e.g. 90000 for 1:30.
        rp.put("point", position);
        rp.put("source", source);
        request(rp, callback);
    }

    /** Counts an action (such as "share") on a video. */
    public void reportAction(String action, String uid, String num, String vid, String type) {
        // Sent without a token; the user goes as "uid" instead.
        RequestParams rp = newParams();
        rp.put("method", "fm.piandan.action");
        rp.put("action", action);
        rp.put("uid", uid);
        rp.put("num", num);
        rp.put("vid", vid);
        rp.put("type", type);
        // No callback: the reply is ignored and errors go unreported.
        request(rp, null);
    }
}
