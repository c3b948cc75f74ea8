package com.cyveto.fengmi.test.net;

/**
 * Callback of the older line's requests: the reply, or the failure.
 */
public interface ApiCallback<T> {
	/**
	 * The response wraps the parsed reply, and a failure brings only its message.
	 */
	void onSuccess(ApiResponse<T> response);

	void onFailure(ApiException e);
}
