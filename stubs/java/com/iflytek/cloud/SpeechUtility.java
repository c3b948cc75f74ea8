/*
 * Stand-in for the iFlytek MSC speech SDK's SpeechUtility (not served by any registry): the app
 * only starts it with its parameters, which the stand-in keeps.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;
    final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }
}
