/*
 * Builds a Retrofit client for user-profile requests and exposes one method per remote operation,
 * each returning an RxJava 1 Observable. The constructor sets up OkHttp, Gson and the RxJava call
 * adapter once. Each public method then takes the map from the inherited getUserRequestParams,
 * adds a "method" name and its own fields, and passes the map to the matching UserRxApi call. No
 * request goes out until the caller subscribes.
 */
package com.mineza.fengmi.api;

import com.cyveto.fengmi.lib.base.log.AppConfig;
import com.cyveto.fengmi.lib.base.model.ServerCodeInterceptor;
import com.cyveto.fengmi.lib.base.model.api.BaseAPI;
import com.cyveto.fengmi.lib.base.model.entity.PageModel;
import com.cyveto.fengmi.lib.base.model.entity.StatusModel;
import com.mineza.fengmi.api.model.CarouselVideo;
import com.mineza.fengmi.api.model.UploadVideo;
import com.mineza.fengmi.api.model.User;
import com.mineza.fengmi.api.model.UserDynamic;
import com.mineza.fengmi.api.model.UserRelationship;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

public class UserRxApiImpl extends BaseAPIMethod {
	/**
	 * Retrofit-generated proxy, assigned once in the constructor; every request method in this
	 * class goes through it.
	 */
	private UserRxApi restRxApi;

	public UserRxApiImpl(){
		initRestApi();
	}

	private void initRestApi() {
		// ServerCodeInterceptor is an application interceptor, so it runs once per call. The
		// logging interceptor sits on the network side and sees each real network attempt,
		// including retries, and it logs bodies only when AppConfig reports debug mode. No read
		// timeout is set, so OkHttp's default applies.
		OkHttpClient client = new OkHttpClient.Builder()
				.retryOnConnectionFailure(true)
				.addInterceptor(new ServerCodeInterceptor())
				.addNetworkInterceptor(new HttpLoggingInterceptor().setLevel(AppConfig.getInstance().isDebug() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE))
				.writeTimeout(30, TimeUnit.SECONDS)
				.connectTimeout(15, TimeUnit.SECONDS)
				.build();

		// Lenient parsing lets responses with slightly malformed JSON still convert. The other
		// options only shape JSON that Gson writes.
		final Gson gson=new GsonBuilder()
				.setLenient()
				.enableComplexMapKeySerialization()
				.serializeNulls()
				.setPrettyPrinting()
				.disableHtmlEscaping()
				.create();

		Retrofit restAdapter=new Retrofit.Builder().client(client).baseUrl(BaseAPI.API_REQUEST_BASE_URL)
				.addConverterFactory(GsonConverterFactory.create(gson))
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();

		this.restRxApi = restAdapter.create(UserRxApi.class);
	}

	/**
	 * Page and pageSize become decimal strings, so page 2 with size 20 sends "2" and "20".
	 */
	public Observable<StatusModel<PageModel<UserDynamic>>> getUserDynamic(String fid, int page , int pageSize){
		HashMap<String, String> requestParams= getUserRequestParams();
		requestParams.put("method","fm.msg.hisnotice");
		requestParams.put("fid",fid);
		requestParams.put("page",page+"");
		requestParams.put("pageSize",pageSize+"");
		return restRxApi.getUserDynamic(requestParams);
	}
	public Observable<StatusModel<CarouselVideo>> getUserCarousel(String fid){
		HashMap<String, String> requestParams=getUserRequestParams();
		requestParams.put("method","fm.user.hiscarousel");
		requestParams.put("fid",fid);
		return restRxApi.getUserCarouselInfo(requestParams);
	}

	public Observable<StatusModel<User>> getUserInfo(String fid){
		HashMap<String, String> requestParams=getUserRequestParams();
		requestParams.put("method","fm.user.extendinfo");
		requestParams.put("fid",fid);
		return restRxApi.getUserInfo(requestParams);
	}

	public Observable<StatusModel<UserRelationship>> cancelFocus(String fid){
		HashMap<String, String> requestParams=getUserRequestParams();
		requestParams.put("method","fm.user.follow");
		requestParams.put("fid",fid);
		// The "do" value is fixed to "cancel"; this class offers no follow counterpart.
		requestParams.put("do","cancel");
		return restRxApi.callCancelFocus(requestParams);
	}

	public Observable<StatusModel<UploadVideo>> getUserUploadVideos(String fid, int page, int pageSize) {
		HashMap<String, String> requestParams = getUserRequestParams();
		requestParams.put("method", "fm.user.uploadlist");
		requestParams.put("fid", fid);
		requestParams.put("page", page + "");
		requestParams.put("pageSize", pageSize + "");
		return restRxApi.getUserUploadVideo(requestParams);
	}
}
