/*
 * Handles the reply of the update check. It parses the JSON body into an UpdateInfo and compares
 * its build number with the running one. A newer build opens the service's update dialog; failed
 * requests are ignored.
 */
package com.cyveto.fengmi.service;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * The fir.im version reply (version: the build number, versionShort, changelog, installUrl): a
 * build newer than the running one opens the update dialog.
 */
class VersionCheckCallback extends TextHttpResponseHandler {
	private final UpdateService service;
	/**
	 * Build code of the running app, compared with the remote build number.
	 */
	private final int versionCode;

	VersionCheckCallback(UpdateService service, int versionCode) {
		this.service = service;
		this.versionCode = versionCode;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		// The body is read as a generic JsonObject, so each field is pulled out by name below.
		JsonObject json = new Gson().fromJson(responseString, JsonObject.class);
		// UpdateInfo is an inner class of UpdateService, so it needs the service instance to be
		// created.
		UpdateService.UpdateInfo info = service.new UpdateInfo();
		info.versionCode = json.get("version").getAsInt();
		info.versionName = json.get("versionShort").getAsString();
		info.updateLog = json.get("changelog").getAsString();
		info.downloadUrl = json.get("installUrl").getAsString();
		// An equal or older build shows nothing.
		if (info.isNewerThan(versionCode)) {
			service.showUpdateDialog(true, info);
		}
	}

	/**
	 * Failures stay silent: no dialog and no retry.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
	}
}
