/*
 * Declares the channel API calls for Retrofit. Every method posts a form-encoded field map to the
 * same path "/", so the request is set only by the map the caller passes. That map needs the
 * common fields from ApiClient.buildCommonParams plus the method field. The declared return type
 * only tells Gson how to read the "data" of the StatusBean reply. Each call returns an RxJava 1
 * Observable through the RxJava call adapter.
 */
package com.mineza.lib.videoplayer.channel;

import com.cyveto.fengmi.lib.base.model.entity.PageModel;
import com.mineza.lib.videoplayer.bean.ChannelBean;
import com.mineza.lib.videoplayer.bean.ChannelCategoryBean;
import com.mineza.lib.videoplayer.bean.ChannelDetailBean;
import com.mineza.lib.videoplayer.bean.ChannelProgramBean;
import com.mineza.lib.videoplayer.bean.ChannelRecommandBean;
import com.mineza.lib.videoplayer.bean.ChannelVideoBean;
import com.mineza.lib.videoplayer.bean.StatusBean;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Channel API methods; the action is named by the "method" field of the form.
 */
public interface ChannelApi {

    /**
     * The reply's data is read as a plain list of channels.
     */
    @FormUrlEncoded
    @POST("/")
    Observable<StatusBean<List<ChannelBean>>> getChannelList(@FieldMap Map<String, String> params);

    /**
     * This call and the two after it share one reply shape, a PageModel page of channels. At the
     * HTTP level they are identical, so the map alone decides what comes back.
     */
    @FormUrlEncoded
    @POST("/")
    Observable<StatusBean<PageModel<ChannelBean>>> getChannelPage(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/")
    Observable<StatusBean<PageModel<ChannelBean>>> getChannelPageAlt(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/")
    Observable<StatusBean<PageModel<ChannelBean>>> getChannelPageSecond(@FieldMap Map<String, String> params);

    /**
     * Here the data is read as a bare string. The two variants that follow send the same request.
     */
    @FormUrlEncoded
    @POST("/")
    Observable<StatusBean<String>> getStatusString(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/")
    Observable<StatusBean<String>> getStatusStringAlt(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/")
    Observable<StatusBean<String>> getStatusStringSecond(@FieldMap Map<String, String> params);

    /**
     * The data is a program object whose entries are ChannelVideoBean videos.
     */
    @FormUrlEncoded
    @POST("/")
    Observable<StatusBean<ChannelProgramBean<ChannelVideoBean>>> getProgramList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/")
    Observable<StatusBean<List<ChannelRecommandBean>>> getRecommendList(@FieldMap Map<String, String> params);

    /**
     * The data is a paged list of ChannelCategoryBean categories.
     */
    @FormUrlEncoded
    @POST("/")
    Observable<StatusBean<PageModel<ChannelCategoryBean>>> getCategoryPage(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/")
    Observable<StatusBean<ChannelDetailBean>> getChannelDetail(@FieldMap Map<String, String> params);
}
