package com.mineza.fengmi.api;

import com.cyveto.fengmi.lib.base.model.entity.PageModel;
import com.cyveto.fengmi.lib.base.model.entity.StatusModel;
import com.mineza.fengmi.api.model.CarouselVideo;
import com.mineza.fengmi.api.model.UploadVideo;
import com.mineza.fengmi.api.model.User;
import com.mineza.fengmi.api.model.UserDynamic;
import com.mineza.fengmi.api.model.UserRelationship;

import java.util.HashMap;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 用户接口类
 */
public interface UserRxApi {

    /**
     * 取消关注用户
     */
    @FormUrlEncoded
    @POST("/")
    Observable<StatusModel<UserRelationship>> callCancelFocus(@FieldMap HashMap<String, String> params);

    /**
     * 获取用户点播单信息
     */
    @FormUrlEncoded
    @POST("/")
    Observable<StatusModel<CarouselVideo>> getUserCarouselInfo(@FieldMap HashMap<String, String> params);

    /**
     * 获取用户动态信息(最近更新信息)
     */
    @FormUrlEncoded
    @POST("/")
    Observable<StatusModel<PageModel<UserDynamic>>> getUserDynamic(@FieldMap HashMap<String, String> params);

    /**
     * 获取用户信息
     */
    @FormUrlEncoded
    @POST("/")
    Observable<StatusModel<User>> getUserInfo(@FieldMap HashMap<String, String> params);

    /**
     * 获取用户上传视频
     */
    @FormUrlEncoded
    @POST("/")
    Observable<StatusModel<UploadVideo>> getUserUploadVideo(@FieldMap HashMap<String, String> params);


}
