// Stand-in for Getui's com.igexin.sdk.PushManager (not served): the push client id of this
// install, which the TV bind requests carry. It registers with no push service.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    /** Starts the push service: the stand-in has none to start. */
    public void initialize(Context context) {
    }

    /** A stable id for this app install. */
    public String getClientid(Context context) {
        return "getui-" + context.getPackageName();
    }
}
