package com.cyveto.fengmi.lib.base.model.api;

import com.cyveto.fengmi.host.HostConstant;

/**
 * The API server root (every call is a form POST to "/"), with the app's version name and mode.
 */
public class BaseAPI {
    /**
     * Not final, so the root can be changed at run time; it starts from HostConstant.
     */
    public static String API_REQUEST_BASE_URL = HostConstant.API_REQUEST_BASE_URL;

    private static String versionName;
    private static boolean developMode;

    public static void setVersionName(String name) {
        versionName = name;
    }

    public static void setDevelopMode(boolean develop) {
        developMode = develop;
    }
}
