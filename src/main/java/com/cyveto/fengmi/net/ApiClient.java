package com.cyveto.fengmi.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyveto.fengmi.bean.StatusBean;
import com.cyveto.fengmi.bean.SubscribeBean;
import com.cyveto.fengmi.library.bean.User;
import com.loopj.android.http.RequestParams;
import com.veltetia.http.callback.ObjectCallback;

import java.util.List;

/**
 * The older line's shared API client (the form POST of library.net.fengmi.ApiClient), with Volley
 * style listeners.
 */
public class ApiClient extends com.cyveto.fengmi.library.net.fengmi.ApiClient {
	/**
	 * Created eagerly when the class loads. Every caller shares this one instance.
	 */
	private static final ApiClient INSTANCE = new ApiClient();

	public static ApiClient getInstance() {
		return INSTANCE;
	}

	/** Subscribes to ("focus") or leaves ("cancel") a circle (fm.circle.subscribe). */
	public void subscribeCircle(String cid, String action, final Response.Listener<StatusBean<SubscribeBean>> listener, final Response.ErrorListener errorListener) {
		// "method" names the server call. The other keys are that call's arguments.
		RequestParams rp = newAuthParams();
		rp.put("method", "fm.circle.subscribe");
		rp.put("cid", cid);
		rp.put("do", action);
		request(rp, new ObjectCallback<StatusBean<SubscribeBean>>() {
			@Override
			public void onSuccess(StatusBean<SubscribeBean> data) {
				// listener is called without a null check, so it must be non-null. errorListener
				// may be null.
				listener.onResponse(data);
			}

			@Override
			public void onFailure(ApiException exception) {
				// Only the exception's message survives in the VolleyError.
				if (errorListener != null) errorListener.onErrorResponse(new VolleyError(exception.getMessage()));
			}
		});
	}

	/** The registered users among these phone numbers (comma separated), fm.user.phonelist; username is the phone. */
	public void queryUsersByPhones(String phones, final ApiCallback<StatusBean<List<User>>> callback, final Object cookie) {
		RequestParams rp = newAuthParams();
		rp.put("method", "fm.user.phonelist");
		rp.put("phones", phones);
		request(rp, new ObjectCallback<StatusBean<List<User>>>() {
			@Override
			public void onSuccess(StatusBean<List<User>> data) {
				// The cookie lets the caller match this reply to the request that made it.
				callback.onSuccess(data, cookie);
			}

			@Override
			public void onFailure(ApiException exception) {
				// callback must be non-null. Failures arrive as a DownloadError carrying the
				// message.
				callback.onFailure(new DownloadError(exception.getMessage()));
			}
		});
	}
}
