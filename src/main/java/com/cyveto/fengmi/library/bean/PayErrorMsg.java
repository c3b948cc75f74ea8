/*
 * Serializable result of a payment attempt: a numeric code, a message string compared against the
 * PAY_* constants, and optional extra text.
 */
package com.cyveto.fengmi.library.bean;

import java.io.Serializable;

public class PayErrorMsg implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Codes meant for errorMsg. The network constant's value is "timeout", and there are two
     * separate cancel codes, "cancel" and "user_cancelled".
     */
    public static final String PAY_CANCEL = "cancel";

    public static final String PAY_SUCCESS = "success";

    public static final String PAY_FAILED = "fail";

    public static final String PAY_INVALID = "invalid";

    public static final String PAY_NETWORK_DISCONNECTED = "timeout";
    public static final String PAY_USER_CANCEL = "user_cancelled";
    /** 未安装微信错误 */
    public static final String PAY_WEIXIN_NOT_INSTALLED = "wx_app_not_installed";

    /**
     * Stays -1 until a caller assigns a code.
     */
    public int errorNo = -1;

    public String errorMsg;

    public String extraMsg;

    @Override
    public String toString() {
        return "PayErrorMsg [errorNo=" + errorNo + ", errorMsg=" + errorMsg
                + ", extraMsg=" + extraMsg + "]";
    }

}
