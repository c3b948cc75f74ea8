package com.cyveto.fengmi.view;

import android.text.TextUtils;

/**
 * Null-safe string code checks; a null code matches none of them.
 */
public class CodeChecks {
    public static boolean isCodeOneOrTwo(String code) {
        return TextUtils.equals("1", code) || TextUtils.equals("2", code);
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
