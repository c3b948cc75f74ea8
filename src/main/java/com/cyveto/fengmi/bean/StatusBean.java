package com.cyveto.fengmi.bean;

/**
 * Reply envelope of the older line's API: status 200 on success, data, error_msg otherwise.
 */
public class StatusBean<T> {
	private int status;
	private String error_msg;
	private T data;

	public boolean success() {
		return status == 200;
	}

	public String getMessage() {
		return error_msg;
	}

	public T getData() {
		return data;
	}
}
