package com.cyveto.fengmi.test.net;

/**
 * A reply of the older line's API: its parsed body.
 */
public class ApiResponse<T> {
	private final T body;

	/**
	 * Keeps the body as given, null included; nothing is copied or checked.
	 */
	public ApiResponse(T body) {
		this.body = body;
	}

	public T getBody() {
		return body;
	}
}
