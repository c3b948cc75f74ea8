/*
 * Shows short toasts with the application context that init stores, and until init runs both show
 * methods do nothing. A request on the main thread shows the toast at once, while one from any
 * other thread is posted to a Handler on the main looper.
 */
package com.veltetia.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * App-wide toast: init once with the application, then show from any thread.
 */
public class Toast {
    private static Context appContext;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
        // Keeps the application context rather than the caller's, so the static field never holds
        // on to an activity.
        appContext = context.getApplicationContext();
    }

    public static android.widget.Toast makeText(Context context, CharSequence text, int duration) {
        return android.widget.Toast.makeText(context, text, duration);
    }

    public static void show(int resId) {
        if (appContext != null) show(appContext.getString(resId));
    }

    public static void show(final CharSequence text) {
        if (appContext == null) return;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                android.widget.Toast.makeText(appContext, text, android.widget.Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else handler.post(r);
    }
}
