package com.mineza.fengmi.api;

import com.cyveto.fengmi.lib.base.model.entity.StatusModel;
import com.mineza.fengmi.api.model.SubscribeDynamic;
import com.mineza.fengmi.api.model.SubscriptionPageModel;

import java.util.HashMap;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 用户订阅接口类
 */
public interface SubscriptionRxApi {

    /**
     * 获取用户订阅视频列表
     */
    @FormUrlEncoded
    @POST("/")
    Observable<StatusModel<SubscriptionPageModel<SubscribeDynamic>>> getUserSubVideoList(@FieldMap HashMap<String, String> params);


}
