/*
 * Currency codes given as Strings: "1" for RMB and "2" for gold coins.
 */
package com.cyveto.fengmi.bean;

public class PaymentType
{
    public static final String PAYMENT_RMB = "1";// 人民币
    public static final String PAYMENT_GOLDEN = "2";// 金币
}
