/*
 * Serializable payout account with account, mobile and realname as plain Strings; toString prints
 * all three.
 */
package com.cyveto.fengmi.bean;

import java.io.Serializable;

public class PayAccount implements Serializable {

    public String account;
    public String mobile;
    public String realname;

    @Override
    public String toString() {
        return "PayAccount [account=" + account + ", realname=" + realname + ", mobile=" + mobile + "]";
    }
    
}
