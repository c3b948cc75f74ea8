/*
 * Declares the Retrofit contract for room, contact, call, call-log, follow and server-time
 * requests. Every method is a form-encoded POST to "/", and because that path is absolute it
 * resolves against the root of the base URL's host. The server therefore tells operations apart
 * only by the submitted fields, chiefly the "method" key that the caller puts in the map. Only
 * getServerTime's reply is parsed into StatusBean; all the others use StatusModel.
 */
package com.mineza.fengmi.api;

import com.cyveto.fengmi.lib.base.model.entity.PageModel;
import com.cyveto.fengmi.lib.base.model.entity.StatusModel;
import com.mineza.fengmi.api.model.UserRelationship;
import com.mineza.fengmi.api.model.WebcomCallLog;
import com.mineza.fengmi.api.model.WebcomContacts;
import com.mineza.fengmi.api.model.WebcomPageModel;
import com.mineza.fengmi.api.model.WebcomRoom;
import com.mineza.lib.videoplayer.bean.StatusBean;

import java.util.HashMap;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 影迷会相关接口。
 */
public interface WebcomRxApi {

	/**
	 * 获取影迷会房间信息
	 * fid是客人ID，如果指定了fid则跳转到与该用户的会话
	 * isself是自定义参数，表明是呼叫自己
     */
	@POST("/")
	@FormUrlEncoded
	Observable<StatusModel<WebcomRoom>> getWebcomRoom(@FieldMap HashMap<String, String> params);

	/**
	 * 获取影迷会房间联系人
	 */
	@POST("/")
	@FormUrlEncoded
	Observable<StatusModel<PageModel<WebcomContacts>>> getWebcomContacts(@FieldMap HashMap<String, String> params);

	/**
	 * 呼叫线路1（连接中）
	 */
	@POST("/")
	@FormUrlEncoded
	Observable<StatusModel<String>> callConnect(@FieldMap HashMap<String, String> params);

	/**
	 * 通话挂断结算（连接中）（端->服务器）
	 */
	@POST("/")
	@FormUrlEncoded
	Observable<StatusModel<String>> callHangup(@FieldMap HashMap<String, String> params);

	/**
	 * 通话记录拉取
	 */
	@POST("/")
	@FormUrlEncoded
	Observable<StatusModel<PageModel<WebcomCallLog>>> callLog(@FieldMap HashMap<String, String> params);

	/**
	 * 搜索联系人
	 */
	@POST("/")
	@FormUrlEncoded
	Observable<StatusModel<PageModel<WebcomContacts>>> callSearch(@FieldMap HashMap<String, String> params);

	/**
	 * 关注用户
	 */
	@POST("/")
	@FormUrlEncoded
	Observable<StatusModel<UserRelationship>> callFocus(@FieldMap HashMap<String, String> params);

	/***
	 * 取消关注用户
	 */
	@POST("/")
	@FormUrlEncoded
	Observable<StatusModel<UserRelationship>> callCancelFocus(@FieldMap HashMap<String, String> params);

	/**
	 * 用户备注接口
     */
	@POST("/")
	@FormUrlEncoded
	Observable<StatusModel<String>> userRemark(@FieldMap HashMap<String, String> params);

	/**
	 * 服务器当前时间
	 */
	@POST("/")
	@FormUrlEncoded
	Observable<StatusBean<String>> getServerTime(@FieldMap HashMap<String, String> params);

	/**
	 * Same request shape as the other methods, but the reply is wrapped in WebcomPageModel rather
	 * than PageModel.
	 */
	@POST("/")
	@FormUrlEncoded
	Observable<StatusModel<WebcomPageModel<WebcomContacts>>> phoneNumList(@FieldMap HashMap<String, String> requestParams);

	/**
	 * The reply carries only a string, and the field map alone says which entry to act on.
	 */
	@POST("/")
	@FormUrlEncoded
	Observable<StatusModel<String>> deleteCallLog(@FieldMap HashMap<String, String> params);

	/**
	 * Like deleteCallLog, this takes only form fields and returns a plain string payload.
	 */
	@POST("/")
	@FormUrlEncoded
	Observable<StatusModel<String>> forbidCall(@FieldMap HashMap<String, String> params);
}
