package com.cyveto.fengmi.test.http;

/**
 * Callback of the older line's API calls, told the API method and URL of the request.
 */
public interface ApiCallback<T> {
	/**
	 * Called before sending. url is null for requests that go through another client.
	 */
	void onStart(String method, String url);

	void onSuccess(T t, String method, String url);

	void onFailure(Throwable t, String method, String url);
}
