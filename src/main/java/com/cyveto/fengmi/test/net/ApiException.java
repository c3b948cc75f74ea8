package com.cyveto.fengmi.test.net;

/**
 * A request of the older line's API that failed (no reply, or one that could not be read).
 */
public class ApiException extends Exception {
	/**
	 * Keeps only a message and no cause, so the stack trace begins where this is built.
	 */
	public ApiException(String message) {
		super(message);
	}
}
