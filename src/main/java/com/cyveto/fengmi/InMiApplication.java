package com.cyveto.fengmi;

import com.cyveto.fengmi.lib.account.AccountManager;

/**
 * The older screens' view of the app: the signed-in user's uid ("" when signed out).
 */
public class InMiApplication {

    /** An account name that is a mobile number. */
    public static final java.util.regex.Pattern ACCOUNT_PATTERN = java.util.regex.Pattern.compile("^1\\d{10}$");

    /** A mobile number: 1, a digit 1-9, nine more digits. */
    public static final java.util.regex.Pattern MOBILE_PATTERN = java.util.regex.Pattern.compile("1([1-9])([0-9]){9}");

    /** The episode and the address of the video playing in the older player, for casting it. */
    public static int seriesIndex;
    /**
     * Plain statics: they keep the last values set until overwritten.
     */
    public static String playUrl;

    /**
     * One client for the process, built when the class loads.
     */
    private static final com.cyveto.fengmi.test.api.MobileApi API = new com.cyveto.fengmi.test.api.MobileApi();

    /** The phone-number requests (bind, replace). */
    public static com.cyveto.fengmi.test.api.MobileApi getApi() {
        return API;
    }

    /** The older line's shared API client. */
    public static com.cyveto.fengmi.net.ApiClient getApiClient() {
        return com.cyveto.fengmi.net.ApiClient.getInstance();
    }

    public static String getUid() {
        AccountManager accounts = AccountManager.getInstance();
        // Signed out, or signed in with no user loaded, gives an empty string, never null.
        return accounts.isLoggedIn() && accounts.getUser() != null ? accounts.getUser().uid : "";
    }
}
