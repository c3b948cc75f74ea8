package com.cyveto.fengmi.library.bean;

/**
 * Wire values for OrderBean.payment.
 */
public class PaymentType {
    /** 支付方式（1 为人民币） */
    public static final String PAYMENT_RMB = "1";
    /** 支付方式（2 为金币） */
    public static final String PAYMENT_GOLDEN = "2";

}
