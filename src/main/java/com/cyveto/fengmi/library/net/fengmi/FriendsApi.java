package com.cyveto.fengmi.library.net.fengmi;

import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.UserRelationship;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.veltetia.http.callback.ResultCallback;

/**
 * The older line's friends calls: follow or stop following a user.
 */
public class FriendsApi extends ApiClient {

    /** fm.user.follow with do = a FocusAction; the reply, read as Package<UserRelationship>, is the new relationship. */
    public void follow(String uid, String action, ResultCallback callback, Object tag) {
        RequestParams rp = newAuthParams();
        rp.put("method", "fm.user.follow");
        rp.put("fid", uid);
        rp.put("do", action);
        // callback must not be null: the reply type is set on it before the request goes.
        callback.setType(new TypeToken<Package<UserRelationship>>() {
        }.getType());
        setTag(callback, tag);
        request(rp, callback);
    }
}
