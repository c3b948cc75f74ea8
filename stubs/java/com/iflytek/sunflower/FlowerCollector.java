/*
 * Stand-in for iFlytek's Sunflower statistics (not served by any registry): events are dropped.
 */
package com.iflytek.sunflower;

import android.content.Context;

public class FlowerCollector {
    public static void onEvent(Context context, String event) {
    }
}
