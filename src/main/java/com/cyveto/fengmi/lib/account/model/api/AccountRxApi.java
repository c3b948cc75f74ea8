/*
 * Retrofit declaration of the account endpoints, with RxJava 1 Observables as results. Every form
 * or multipart call posts to the root path "/" of the base URL, so the server tells operations
 * apart only by the "method" field in the body. sendSMS is the one GET, aimed at a full URL given
 * at call time. Most replies are StatusModel envelopes, which the converter configured on the
 * Retrofit instance decodes.
 */
package com.cyveto.fengmi.lib.account.model.api;

import com.cyveto.fengmi.lib.account.model.entity.SMSStatus;
import com.cyveto.fengmi.lib.account.model.entity.TokenBean;
import com.cyveto.fengmi.lib.account.model.entity.UserBean;
import com.cyveto.fengmi.lib.base.model.entity.StatusModel;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

import rx.Observable;

public interface AccountRxApi {

    @FormUrlEncoded
    @POST("/")
    Observable<StatusModel<TokenBean>> login(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("/")
    Observable<StatusModel<TokenBean>> otherLogin(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("/")
    Observable<StatusModel<UserBean>> getUserInfo(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("/")
    Observable<StatusModel<String>> checkMsgCode(@FieldMap HashMap<String, String> params);


    /**
     * 此 URL 不走 app 的路径链接
     */
    @GET
    Observable<SMSStatus> sendSMS(@Url String url);

    /**
     * Multipart, so the sign-up text fields can travel together with the avatar file; the caller
     * builds the full list of parts beforehand.
     */
    @Multipart
    @POST("/")
    Observable<StatusModel<UserBean>> signUp(@Part List<MultipartBody.Part> parts);

    @FormUrlEncoded
    @POST("/")
    Observable<StatusModel<String>> resetPassword(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("/")
    Observable<StatusModel<String>> getUserSMSUrl(@FieldMap HashMap<String,String> parames);

    @FormUrlEncoded
    @POST("/")
    Observable<StatusModel<String>> bindMobile(@FieldMap HashMap<String,String> parames);
}
