package com.cyveto.fengmi.view;

import android.text.TextUtils;

/**
 * Null-safe string code checks; a null code matches none of them.
 */
public class CodeChecks {
    /**
     * True when the relationship code is "1" (mutual follow) or "2" (I follow them).
     */
    public static boolean isFollowing(String relationship) {
        return TextUtils.equals("1", relationship) || TextUtils.equals("2", relationship);
    }

    public static boolean isCodeTwo(String code) {
        return TextUtils.equals("2", code);
    }

    public static boolean isCodeThree(String code) {
        return TextUtils.equals("3", code);
    }

    public static boolean isCodeZero(String code) {
        return TextUtils.equals("0", code);
    }

}
