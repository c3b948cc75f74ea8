package com.cyveto.fengmi.net;

/**
 * Callback of the older line's ApiClient and downloads: the result with the request's cookie, or
 * the error.
 */
public interface ApiCallback<T> {
	/**
	 * cookie is the object the caller passed with the request, handed back unchanged.
	 */
	void onSuccess(T result, Object cookie);

	void onFailure(DownloadError error);
}
