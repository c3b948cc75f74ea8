// Stand-in for Qiniu PLDroidMediaStreaming's StreamingEnv: nothing native to load here.
package com.qiniu.pili.droid.streaming;

import android.content.Context;

public class StreamingEnv {
    /**
     * Empty here, unlike the real StreamingEnv.init, which loads the SDK's native libraries.
     */
    public static void init(Context context) {
    }
}
