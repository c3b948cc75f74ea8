/*
 * Carries out phone-number account calls for two kinds of callback. The SMS code goes through
 * AccountManager and the bind goes through AccountRxApiImpl. The replace request is posted
 * directly through ApiClient.request with auth params. sendBindCaptcha and bindMobile call onStart
 * first and then report under a method label. The replace pair reports HTTP-style status codes
 * through ResultCallback instead.
 */
package com.cyveto.fengmi.test.api;

import com.cyveto.fengmi.MainApplication;
import com.cyveto.fengmi.bean.Salt;
import com.cyveto.fengmi.bean.StatusBean;
import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.lib.account.SmsCodeCallback;
import com.cyveto.fengmi.lib.account.model.api.AccountRxApiImpl;
import com.cyveto.fengmi.lib.account.model.entity.SMSStatus;
import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.cyveto.fengmi.lib.base.model.entity.StatusModel;
import com.cyveto.fengmi.lib.base.rx.ErrorSubscriber;
import com.cyveto.fengmi.library.net.fengmi.ApiClient;
import com.cyveto.fengmi.test.http.ApiCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The older screens' phone-number requests: an SMS code to a number, binding it to the signed-in
 * user (with a password), or replacing the user's number with it.
 */
public class MobileApi extends ApiClient {
    /**
     * Both constants only label the callbacks; neither is put into request parameters here.
     */
    private static final String METHOD_CODE = "fm.bfuser.mobilecode";
    private static final String METHOD_BIND = "fm.bfuser.bindmoblie";

    /**
     * The SMS is sent by AccountManager.sendBindMobileSms, and onStart gets a null URL because no
     * URL is known here.
     */
    public void sendBindCaptcha(String mobile, final ApiCallback<StatusBean<Salt>> callback, Object tag) {
        callback.onStart(METHOD_CODE, null);
        AccountManager.getInstance().sendBindMobileSms(mobile, new SmsCodeCallback() {
            @Override
            public void onSuccess(SMSStatus status) {
                // A sent code is reported as status 200 with no message or data.
                callback.onSuccess(new StatusBean<Salt>(200, null, null), METHOD_CODE, null);
            }

            @Override
            public void onError(ErrorMessage error) {
                // An SMS error still reaches onSuccess, as status 400 carrying the error's
                // message, so callers must check the bean's status rather than wait for onFailure.
                callback.onSuccess(new StatusBean<Salt>(400, error.message, null), METHOD_CODE, null);
            }
        });
    }

    /**
     * onStart runs synchronously before the request is subscribed, so it always comes before
     * onSuccess or onFailure.
     */
    public void bindMobile(String mobile, String password, String captcha, final ApiCallback<StatusBean<String>> callback, Object tag) {
        callback.onStart(METHOD_BIND, null);
        // The arguments go in the order mobile, an empty string, captcha, password, which differs
        // from this method's own order. The work subscribes on a new thread, and observeOn moves
        // every callback to the main thread.
        new AccountRxApiImpl(MainApplication.getAppContext()).bindMobile(mobile, "", captcha, password)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorSubscriber<StatusModel<String>>() {
                    @Override
                    public void onNext(StatusModel<String> reply) {
                        // The StatusModel's status, error_msg and data are copied into a
                        // StatusBean, so the callback gets the server's status even when it is an
                        // error.
                        callback.onSuccess(new StatusBean<String>(reply.getStatus(), reply.error_msg, reply.getData()), METHOD_BIND, null);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onFailure(ErrorMessage error) {
                        // Only the throwable of the ErrorMessage is passed on; its message is
                        // dropped.
                        callback.onFailure(error.throwable, METHOD_BIND, null);
                    }
                });
    }

    /**
     * Uses the same SMS call as sendBindCaptcha but reports through ResultCallback. Success gives
     * 200 as both the status code and the bean's status, and an error gives the ErrorMessage's
     * code and message.
     */
    public void sendReplaceMobileCaptcha(String username, String mobile, final ResultCallback<StatusBean<Salt>> callback, Object tag) {
        AccountManager.getInstance().sendBindMobileSms(mobile, new SmsCodeCallback() {
            @Override
            public void onSuccess(SMSStatus status) {
                callback.onSuccess(200, new StatusBean<Salt>(200, null, null));
            }

            @Override
            public void onError(ErrorMessage error) {
                callback.onFailure(error.code, null, error.message);
            }
        });
    }

    /** Replaces the signed-in user's number (fm.bfuser.replacemobile), checked by the password and the new number's SMS code. */
    public void replaceMobile(String username, String mobile, String password, String captcha, final ResultCallback<StatusBean<String>> callback, Object tag) {
        RequestParams rp = newAuthParams();
        rp.put("method", "fm.bfuser.replacemobile");
        // The username is sent as the old number ("oldmobile").
        rp.put("oldmobile", username);
        rp.put("mobile", mobile);
        rp.put("passwd", password);
        rp.put("vcode", captcha);
        request(rp, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The body is read as a StatusBean of String. Its success() check decides whether
                // the reply goes to onSuccess with the HTTP code or to onFailure with the server's
                // message.
                StatusBean<String> reply = new Gson().fromJson(responseString, new TypeToken<StatusBean<String>>() { }.getType());
                if (reply.success()) {
                    callback.onSuccess(statusCode, reply);
                } else {
                    callback.onFailure(statusCode, null, reply.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On a network failure the status code is passed on, but the body and throwable
                // are replaced by one fixed network-error message.
                callback.onFailure(statusCode, null, "网络连接异常，请检查您的网络状态");
            }

            @Override
            public void onCancel() {
                callback.onCancelled();
            }
        });
    }
}
