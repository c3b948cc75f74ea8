/*
 * Retrofit interface of the API host. Its methods differ mainly in the reply type Gson fills,
 * while Client's build helpers supply the form fields and Live picks the method that matches each
 * action. Each method returns a Call that the caller must execute or enqueue. The exceptions are
 * the two Observable methods, which go through the RxJava call adapter and send when subscribed.
 */
package com.mineza.fengmi.api;

import com.mineza.fengmi.api.model.CarouselVideo;
import com.mineza.fengmi.api.model.Category;
import com.mineza.fengmi.api.model.Channel;
import com.mineza.fengmi.api.model.Config;
import com.mineza.fengmi.api.model.EndLive;
import com.mineza.fengmi.api.model.Notify;
import com.mineza.fengmi.api.model.OnlineList;
import com.mineza.fengmi.api.model.Package;
import com.mineza.fengmi.api.model.PackageList;
import com.mineza.fengmi.api.model.PushURL;
import com.mineza.fengmi.api.model.Template;
import com.mineza.fengmi.api.model.User;
import com.mineza.fengmi.api.model.Video;
import com.mineza.fengmi.api.model.VideoBean;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;
import rx.Observable;

/**
 * The API's calls by reply type: each is a form POST to "/" with the action in the field "method".
 */
public interface ApiService {

    /**
     * Reply with a plain string payload; Live uses it for subscribe, batch subscribe and exit.
     */
    @FormUrlEncoded @POST("/")
    Call<Package<String>> fm_string(@FieldMap Map<String, Object> params);

    @FormUrlEncoded @POST("/")
    Call<Package<User>> fm_user(@FieldMap Map<String, Object> params);

    @FormUrlEncoded @POST("/")
    Call<Package<PackageList<User>>> fm_userlist(@FieldMap Map<String, Object> params);

    @FormUrlEncoded @POST("/")
    Call<Package<PackageList<Notify>>> fm_notifylist(@FieldMap Map<String, Object> params);

    @FormUrlEncoded @POST("/")
    Call<Package<PackageList<Channel>>> fm_carlist(@FieldMap Map<String, Object> params);

    @FormUrlEncoded @POST("/")
    Call<Package<List<Template>>> fm_listTemplate(@FieldMap Map<String, Object> params);

    @FormUrlEncoded @POST("/")
    Call<Package<Config>> fm_app_config(@FieldMap Map<String, Object> params);

    @FormUrlEncoded @POST("/")
    Call<Package<CarouselVideo>> fm_user_video(@FieldMap Map<String, Object> params);

    /**
     * Shares its name with the multipart call below: the form version returns a page of videos,
     * the multipart version a user.
     */
    @FormUrlEncoded @POST("/")
    Call<Package<PackageList<Video>>> fm_user_upload(@FieldMap Map<String, Object> params);

    /**
     * Multipart upload where no form fields are added, so the method and other fields travel only
     * if they are among the parts.
     */
    @Multipart @POST("/")
    Call<Package<User>> fm_user_upload(@Part List<MultipartBody.Part> parts);

    @FormUrlEncoded @POST("/")
    Call<Package<Channel>> fm_channel(@FieldMap Map<String, Object> params);

    @FormUrlEncoded @POST("/")
    Call<Package<OnlineList<User>>> fm_onlinelist(@FieldMap Map<String, Object> params);

    @FormUrlEncoded @POST("/")
    Call<Package<PackageList<Category>>> fm_category(@FieldMap Map<String, Object> params);

    /**
     * Rx twin of fm_category with the same reply type; Live's cached category load calls it.
     */
    @FormUrlEncoded @POST("/")
    Observable<Package<PackageList<Category>>> fm_category_rx(@FieldMap Map<String, Object> params);

    @FormUrlEncoded @POST("/")
    Call<Package<PushURL>> fm_pushurl(@FieldMap Map<String, Object> params);

    /**
     * Live uses this reply both for ending one's own broadcast and for ending a viewing.
     */
    @FormUrlEncoded @POST("/")
    Call<Package<EndLive>> fm_endlive(@FieldMap Map<String, Object> params);

    /** A play address's real file info, asked of the play host by the full URL. */
    @GET
    Observable<VideoBean> fm_real_url(@Url String url);
}
