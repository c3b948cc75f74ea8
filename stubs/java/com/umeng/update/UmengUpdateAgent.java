// Stand-in for Umeng's auto-update SDK (not served). Plain: there is no update channel, so a check
// answers, on the main thread after the call returns, that the app is up to date.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
    private static UmengUpdateListener listener;

    public static void forceUpdate(Context context) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onUpdateReturned(UpdateStatus.No);
        });
    }

    public static void setUpdateListener(UmengUpdateListener l) {
        listener = l;
    }
}
