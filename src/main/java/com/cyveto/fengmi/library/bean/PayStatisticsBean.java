package com.cyveto.fengmi.library.bean;

/**
 * Coins spent on one day (date yyyy-MM-dd).
 */
public class PayStatisticsBean {
    /**
     * total stays as the server's text. Parse it before doing any arithmetic.
     */
    public String total;
    public String date;
}
