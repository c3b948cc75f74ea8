package com.cyveto.fengmi.activity;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Test helper of the playlist screens: waiting for replies, and tapping the items of the menu dialog shown last. */
final class PlaylistScreens {

    private PlaylistScreens() {
    }

    /** Lets the screen run until the condition holds, at most 10 s. */
    static boolean run(BooleanSupplier condition) throws InterruptedException {
        // Each round advances the looper by 100 ms and sleeps 20 ms so background replies can
        // arrive. 100 rounds give 10 s of looper time and about 2 s of real sleep.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // Checks once more, so the result reflects the last idle round.
        return condition.getAsBoolean();
    }

    /** Taps item `which` of the list in the dialog shown last (a menu or action sheet). */
    static void tapMenuItem(int which) {
        ListView items = find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Passes the row view only when it is laid out, otherwise null. The position and the id
        // are both `which`.
        items.performItemClick(items.getChildCount() > which ? items.getChildAt(which) : null, which, which);
        ShadowLooper.idleMainLooper();
    }

    /** Taps the positive button of the confirm dialog shown last. */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.cyveto.lib.widget.R.id.positive).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Same depth-first search as in PeopleTest: returns the first ListView, or null.
     */
    private static ListView find(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
