/*
 * Serializable holder for a payout account, the owner's real name and a contact number, each as a
 * plain string.
 */
package com.cyveto.fengmi.library.bean;

import java.io.Serializable;

/**
 * 支付账号
 */
public class PayAccount implements Serializable {

    /** 阿里支付账号 */
    public String account;
    /** 真是姓名 */
    public String realname;
    /** 联系方式 */
    public String mobile;

    @Override
    public String toString() {
        return "PayAccount [account=" + account + ", realname=" + realname + ", mobile=" + mobile + "]";
    }
}
