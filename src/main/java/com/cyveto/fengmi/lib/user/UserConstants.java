/*
 * Keys for the uid fragment argument and the user intent extra.
 */
package com.cyveto.fengmi.lib.user;

public class UserConstants {

    public static final String UID = "uid";

    /** 用户参数*/
    public static final String USER = "user";

}
