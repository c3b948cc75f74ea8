/*
 * Changes the signed-in user's password through UserClient's Retrofit call. It reports start,
 * reply and failure to the http ApiCallback under the label bftv.user.resetpwd together with the
 * request URL.
 */
package com.cyveto.fengmi.test.api;

import com.cyveto.fengmi.bean.StatusBean;
import com.cyveto.fengmi.test.http.ApiCallback;
import com.google.gson.Gson;
import com.mineza.fengmi.api.UserClient;
import com.mineza.fengmi.api.model.Package;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The older line's user requests, sent through the current line's UserClient; an error reply's
 * envelope is handed on as an unsuccessful StatusBean.
 */
public class UserApi {
	private static final String METHOD_MODIFY_PASSWORD = "bftv.user.resetpwd";

	public void modifyPassword(String oldPassword, String newPassword, final ApiCallback<StatusBean<String>> callback) {
		// newPassword is passed as both the second and the third argument.
		Call<Package<String>> call = UserClient.update_userPassword(oldPassword, newPassword, newPassword);
		// The URL is read from the built request before enqueue, so onStart and every later
		// callback get the same URL.
		final String url = call.request().url().toString();
		callback.onStart(METHOD_MODIFY_PASSWORD, url);
		call.enqueue(new Callback<Package<String>>() {
			@Override
			public void onResponse(Call<Package<String>> call, Response<Package<String>> response) {
				try {
					Gson gson = new Gson();
					// A successful body is turned back into JSON, and an error body is read as raw
					// text. Both are then parsed as a StatusBean, so a server error envelope
					// arrives through onSuccess.
					String body = response.isSuccessful() ? gson.toJson(response.body()) : response.errorBody().string();
					StatusBean<String> bean = gson.fromJson(body, StatusBean.class);
					callback.onSuccess(bean, METHOD_MODIFY_PASSWORD, url);
				} catch (Exception e) {
					callback.onFailure(e, METHOD_MODIFY_PASSWORD, url);
				}
			}

			@Override
			public void onFailure(Call<Package<String>> call, Throwable t) {
				// A transport failure, such as no connection or a cancelled call, passes
				// Retrofit's throwable straight on.
				callback.onFailure(t, METHOD_MODIFY_PASSWORD, url);
			}
		});
	}
}
