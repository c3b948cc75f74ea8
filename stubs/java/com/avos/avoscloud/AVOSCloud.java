// Stand-in for LeanCloud's com.avos.avoscloud.AVOSCloud (avoscloud-sdk, not served): the IM here runs
// in this process, so initializing only keeps the application context.
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {
    public static Context applicationContext;

    public static void initialize(Context context, String applicationId, String clientKey) {
        applicationContext = context.getApplicationContext();
    }
}
