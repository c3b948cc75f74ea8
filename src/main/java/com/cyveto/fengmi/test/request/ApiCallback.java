package com.cyveto.fengmi.test.request;

/**
 * Callback of the older line's paged requests: the parsed reply with the request's tag, or the
 * failure with the tag.
 */
public interface ApiCallback<T> {
	void onSuccess(T result, boolean cacheData, Object tag);

	/**
	 * error only holds a message to show. tag is the request's own, or null.
	 */
	void onFailure(FengCallError error, Object tag);
}
