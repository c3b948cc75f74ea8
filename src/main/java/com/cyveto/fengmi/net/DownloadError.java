package com.cyveto.fengmi.net;

/**
 * Why a request or download of the older line failed.
 */
public class DownloadError {
	private final String message;

	public DownloadError(String message) {
		this.message = message;
	}

	/**
	 * A null cause gives a null message.
	 */
	public DownloadError(Throwable cause) {
		this(cause == null ? null : cause.getMessage());
	}

	public String getMessage() {
		return message;
	}
}
