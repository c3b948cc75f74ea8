/*
 * Holds app configuration, including a raw JSON value for video-play URLs.
 */
package com.cyveto.fengmi.bean;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * 配置文件
 *
 */
public class Config {
	public String download;
	public String share;
	public String caijibacgroundpic;
	public JsonElement isVideoPlayUrl;
	public String parseWebPageJs;
	public AboutBean url;

	/**
	 * Turns isVideoPlayUrl, which may hold any JSON value, back into JSON text using the Gson
	 * instance passed in.
	 */
	public String fixJsonArrayString(Gson gson) {
		return gson.toJson(isVideoPlayUrl);
	}

}
