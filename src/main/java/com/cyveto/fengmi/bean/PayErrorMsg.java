/*
 * Serializable payment error result: an int code, a message and extra text. The String constants
 * name the status words a payment result can be compared against.
 */
package com.cyveto.fengmi.bean;

import java.io.Serializable;

public class PayErrorMsg implements Serializable
{
	public static final String PAY_SUCCESS = "success";
	public static final String PAY_CANCEL = "cancel";
	public static final String PAY_FAILED = "fail";
	public static final String PAY_INVALID = "invalid";

	public static final String PAY_USER_CANCEL = "user_cancelled";

	public static final String PAY_WEIXIN_NOT_INSTALLED = "wx_app_not_installed";
	public static final String PAY_NETWORK_DISCONNECTED = "timeout";

	/**
	 * Starts at -1, so a value never assigned can be told apart from 0.
	 */
	public int errorNo = -1;
	public String errorMsg;
	public String extraMsg;
	/**
	 * A fixed value lets serialized instances keep loading after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	@Override
	public String toString() {
		return "PayErrorMsg [errorNo=" + errorNo + ", errorMsg=" + errorMsg
				+ ", extraMsg=" + extraMsg + "]";
	}
	
	
}
