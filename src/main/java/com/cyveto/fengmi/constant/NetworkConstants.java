/*
 * Shared static constants: four integers named as ports and a list page size of 40.
 */
package com.cyveto.fengmi.constant;

public class NetworkConstants {

    public static final int port9100=9100;

    public static final int port9101=9101;

    public static final int port9105=9105;

    public static final int port9501=9501;

    public static final int pageSize = 40;
}
