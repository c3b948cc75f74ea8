package com.mineza.fengmi.api;

import com.cyveto.fengmi.lib.base.model.entity.StatusModel;

import java.util.HashMap;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 统计上报接口
 */
public interface StatisticsRxApi {

    /**
     * 上报视频播放数据
     */
    @FormUrlEncoded
    @POST("/")
    Observable<StatusModel<String>> videoPlayStatistics(@FieldMap HashMap<String, String> params);

}
