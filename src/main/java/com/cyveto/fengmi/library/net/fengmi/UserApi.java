package com.cyveto.fengmi.library.net.fengmi;

import com.loopj.android.http.RequestParams;
import com.veltetia.http.callback.ResultCallback;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Account requests of the older sign-up screens.
 */
public class UserApi extends ApiClient {

    /** Creates the account (bftv.user.reg) with the SMS code, uploading the avatar file when there is one. */
    public void signUp(String username, String nickname, String password, String mobile, String captcha,
                       String sex, String birthday, String avatarPath, ResultCallback<?> callback) {
        RequestParams rp = newParams();
        rp.put("method", "bftv.user.reg");
        rp.put("username", username);
        rp.put("nickname", nickname);
        rp.put("password", password);
        rp.put("mobile", mobile);
        rp.put("code", captcha);
        rp.put("sex", sex);
        rp.put("birthday", birthday);
        // With no avatarPath, no avatar part is sent.
        if (avatarPath != null) {
            try {
                rp.put("avatar", new File(avatarPath));
            } catch (FileNotFoundException e) {
                // The file is missing, so the callback fails with status 0. The return keeps the
                // request from being sent.
                callback.onFailure(0, "头像文件不存在");
                return;
            }
        }
        request(rp, callback);
    }
}
