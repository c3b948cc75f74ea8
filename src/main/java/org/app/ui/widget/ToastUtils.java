package org.app.ui.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts through the app-wide Toast.
 */
public class ToastUtils {

    public static void show(CharSequence text) {
        com.veltetia.util.ToastUtils.show(text);
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
