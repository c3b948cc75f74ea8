package com.cyveto.fengmi.bean;

/**
 * Reply envelope of the older line's API: status 200 on success, data, error_msg otherwise.
 */
public class StatusBean<T> {
	private int status;
	private String error_msg;
	private T data;

	public StatusBean() {
	}

	public StatusBean(int status, String error_msg, T data) {
		this.status = status;
		this.error_msg = error_msg;
		this.data = data;
	}

	public boolean success() {
		return status == 200;
	}

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return error_msg;
	}

	public T getData() {
		return data;
	}
}
