/*
 * Builds one OkHttp/Retrofit client per instance and wraps each account endpoint in a method that
 * assembles its form parameters. Each method starts from a fresh BaseAccountAPI map: version 2.0
 * or 3.0, with or without the login token. It then sets the "method" name that selects the server
 * operation and adds its own fields before calling AccountRxApi. Some methods reshape the reply:
 * signUp unwraps the data, resetPassword drops null envelopes and checkMsgCode reduces the
 * envelope to a Boolean. No request is sent until the returned Observable is subscribed.
 */
package com.cyveto.fengmi.lib.account.model.api;

import android.content.Context;
import android.text.TextUtils;

import com.cyveto.fengmi.lib.account.model.entity.SMSStatus;
import com.cyveto.fengmi.lib.account.model.entity.TokenBean;
import com.cyveto.fengmi.lib.account.model.entity.UserBean;
import com.cyveto.fengmi.lib.base.log.AppConfig;
import com.cyveto.fengmi.lib.base.log.Logger;
import com.cyveto.fengmi.lib.base.model.ServerCodeInterceptor;
import com.cyveto.fengmi.lib.base.model.api.BaseAPI;
import com.cyveto.fengmi.lib.base.model.entity.StatusModel;
import com.cyveto.lib.utils.HashUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.functions.Func1;

public class AccountRxApiImpl extends BaseAccountAPI {
    /**
     * Created by initRestApi in both constructors, so subclasses such as AccountApiMethod can use
     * it as soon as construction finishes.
     */
    protected AccountRxApi restRxApi;

    /**
     * Stays null when the protected constructor is used.
     */
    private Context context;

    private Gson gson;

    public AccountRxApiImpl(Context context) {
        this.context = context;
        gson = new Gson();
        initRestApi();
    }

    /**
     * For subclasses built without a Context; the client is still fully set up.
     */
    protected AccountRxApiImpl() {
        initRestApi();
    }


    private void initRestApi() {
        // ServerCodeInterceptor is an application interceptor and runs once per call, while the
        // logging interceptor sits on the network layer and logs each real request, retries
        // included.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .addInterceptor(new ServerCodeInterceptor())
                .addNetworkInterceptor(new HttpLoggingInterceptor().setLevel(AppConfig.getInstance().isDebug() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE))
                .writeTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(BaseAPI.API_REQUEST_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        // One proxy per instance; every AccountRxApi method shares this client and its
        // interceptors.
        restRxApi = retrofit.create(AccountRxApi.class);
    }


    /**
     * Uses the token-less 2.0 base map and sends the name and password in plain form fields.
     */
    public Observable<StatusModel<TokenBean>> login(String loginname, String password) {
        HashMap<String, String> params = getBaseRequestParams_2_0();
        params.put("method", LOGIN_API);
        params.put("loginname", loginname);
        params.put("password", password);
        // the password is masked before logging
        HashMap<String, String> loggedParams = new HashMap<>(params);
        // Only the copy is masked; params still carries the real password to the server.
        loggedParams.put("password", "***");
        Logger.errorMessage("----0----登陆参数----------" + loggedParams);
        Logger.errorMessage("----0----登陆结果------->>>" + loginname);
        return restRxApi.login(params);
    }


    /**
     * Uses the token-less 3.0 base map; putAll runs after "method" is set, so a key in map such as
     * "method" or "version" overrides the default value.
     */
    public Observable<StatusModel<TokenBean>> otherLogin(Map map) {
        HashMap<String, String> params = getBaseRequestParams_3_0();
        params.put("method", OTHER_LOGIN_API);
        params.putAll(map);
        Logger.errorMessage("----0----登陆参数----------" + params.toString());
        return restRxApi.otherLogin(params);
    }


    /**
     * Builds the same map as AccountApiMethod.getUserInfo but returns it without sending; the base
     * "2.0" version is replaced by "3.0".
     */
    public HashMap<String, String> getUserInfoParams() {
        HashMap<String, String> params = getUserRequestParams_2_0();
        params.put("method", USER_INFO_API);
        params.put("version", "3.0");
        return params;
    }

    /**
     * Shares the checkMsgCode endpoint with checkMsgCode and differs only in the method name; the
     * StatusModel passes through unmapped, and the token is added only when logged in.
     */
    public Observable<StatusModel<String>> checkSignUpMsgCode(String msgCode, String mobile) {
        HashMap<String, String> params = getUserRequestParams_2_0();
        params.put("method", SIGN_UP_CHECK_MSG_CODE_API);
        params.put("keytype", "bftvm_android");
        params.put("mobile", mobile);
        params.put("code", msgCode);
        // hash of mobile + code + key
        params.put("key", HashUtils.hash(mobile + msgCode + "YOUR_MSG_CODE_KEY"));
        return restRxApi.checkMsgCode(params);
    }

    /**
     * Sends a multipart form built inline rather than from the BaseAccountAPI maps, so no login
     * token is attached. headPortraitUrl is used as a local file path, and the reply is mapped to
     * its data, so an envelope with null data emits null.
     */
    public Observable<UserBean> signUp(String userName, String nickName, String passWord, String vcode, String headPortraitUrl) {
        File file = new File(headPortraitUrl);
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("method", SIGN_UP_API)
                .addFormDataPart("from", "bftvm_android")
                .addFormDataPart("username", userName)
                .addFormDataPart("nickname", nickName)
                .addFormDataPart("password", passWord)
                .addFormDataPart("code", vcode)
                .addFormDataPart("apptoken", "YOUR_APP_TOKEN")
                .addFormDataPart("platform", "bftvm_android")
                .addFormDataPart("from", "bftvm_android")
                .addFormDataPart("version", "2.0");
        // OkHttp reads the file when the body is written at request time, so the file must still
        // exist when the Observable is subscribed.
        RequestBody imageBody = RequestBody.create(MultipartBody.FORM, file);
        builder.addFormDataPart("avatar", file.getName(), imageBody);
        // Only the parts are handed over; Retrofit's @Multipart builds a new body and boundary
        // around them.
        List<MultipartBody.Part> parts = builder.build().parts();
        return restRxApi.signUp(parts).map(new Func1<StatusModel<UserBean>, UserBean>() {
            @Override
            public UserBean call(StatusModel<UserBean> userBeanModel) {
                return userBeanModel.getData();
            }
        });
    }

    /**
     * Attaches the token when logged in, and each reply is logged before the filter runs. The
     * filter drops only null envelopes, so an envelope carrying an error status still reaches
     * subscribers.
     */
    public Observable<StatusModel<String>> resetPassword(String mobile, String password, String code) {
        HashMap<String, String> params = getUserRequestParams_2_0();
        params.put("method", RESET_PWD_API);
        params.put("keytype", "bftvm_android");
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("code", code);
        return restRxApi.resetPassword(params).filter(new Func1<StatusModel<String>, Boolean>() {
            @Override
            public Boolean call(StatusModel<String> statusCodeStatusModel) {
                Logger.errorMessage("---------重置密码结果------->>>" + statusCodeStatusModel);
                return statusCodeStatusModel != null;
            }
        });
    }


    /**
     * Returns true only for a non-null envelope that is OK, so a rejected code arrives as false
     * rather than as an error. Network failures still come through onError.
     */
    public Observable<Boolean> checkMsgCode(String verifyCode, String mobile) {
        HashMap<String, String> params = getUserRequestParams_2_0();
        params.put("method", CHECK_MSG_CODE_API);
        params.put("keytype", "bftvm_android");
        params.put("mobile", mobile);
        params.put("code", verifyCode);
        // hash of mobile + code + key
        params.put("key", HashUtils.hash(mobile + verifyCode + "YOUR_MSG_CODE_KEY"));
        return restRxApi.checkMsgCode(params).map(new Func1<StatusModel<String>, Boolean>() {
            @Override
            public Boolean call(StatusModel<String> statusModel) {
                return statusModel != null && statusModel.isOK();
            }
        });
    }

    /**
     * @param action 用动作来区分绑定手机和注册
     */
    public Observable<StatusModel<String>> getSignUpSMSUrl(String action, String mobile) {
        HashMap<String, String> params;
        // Only an exact SMS_ACTION_BIND_MOBILE takes the 3.0 bind-mobile branch. Example:
        // "bindmobile" posts BIND_MOBILE_CODE_API with version 3.0, while "reg", "backpwd", null
        // or an empty action all post USER_GET_SMS_URL_API with 2.0.
        if (!TextUtils.isEmpty(action) && action.equals(SMS_ACTION_BIND_MOBILE)) {
            params = getUserRequestParams_3_0();
            params.put("method", AccountApiMethod.BIND_MOBILE_CODE_API);
        } else {
            params = getUserRequestParams_2_0();
            params.put("method", AccountApiMethod.USER_GET_SMS_URL_API);
        }
        params.put("keytype", "bftvm_android");
        params.put("mobile", mobile);
        // Sent on both branches; a null action or mobile makes Retrofit reject the field map when
        // the call is made.
        params.put("action", action);
        return restRxApi.getUserSMSUrl(params);
    }

    public Observable<SMSStatus> sendSMS(String url) {
        // Because the interface uses @Url, an absolute URL here bypasses the API base URL.
        return restRxApi.sendSMS(url);
    }

    /**
     * 绑定手机
     *
     * @return StatusModel<string>
     */
    public Observable<StatusModel<String>> bindMobile(String mobile, String msgId, String vCode, String password) {
        // Uses the 3.0 map with the token when logged in; the password goes under "passwd" and the
        // code under "vcode", not the keys the other calls use.
        HashMap<String, String> params = getUserRequestParams_3_0();
        params.put("method", AccountApiMethod.BIND_MOBILE_API);
        params.put("mobile", mobile);
        params.put("msgid", msgId);
        params.put("vcode", vCode);
        params.put("passwd", password);
        return restRxApi.bindMobile(params);
    }
}
