/*
 * Builds a horizontal shake for rejected input: an 8 dp translation driven back and forth by a
 * CycleInterpolator of 4 cycles over 500 ms. errorAnimation returns the same animation.
 */
package com.cyveto.lib.utils;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * Shake animation for a field whose input is rejected.
 */
public class AnimationHelper {

    public static Animation createAnimation(Context context) {
        // Scaling by density keeps the shake the same physical size, for example 16 px on a
        // density of 2.
        float dx = 8 * context.getResources().getDisplayMetrics().density;
        Animation shake = new TranslateAnimation(0, dx, 0, 0);
        shake.setInterpolator(new CycleInterpolator(4));
        shake.setDuration(500);
        return shake;
    }

    public static Animation errorAnimation(Context context) {
        return createAnimation(context);
    }
}
