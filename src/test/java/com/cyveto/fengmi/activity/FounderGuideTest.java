/*
 * Checks two overlays that share one preference flag. GuideFounderActivity sets the flag as soon
 * as it is created, and finishes only when the finger lifts. FirstEnterFounderActivity leaves the
 * flag unset until touched, then finishes and sets it on the first ACTION_DOWN.
 */
package com.cyveto.fengmi.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.cyveto.fengmi.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older line's founder-guide overlays: shown once, closed by a touch. */
@RunWith(RobolectricTestRunner.class)
public class FounderGuideTest {

    @Test
    public void founderGuideMarksItselfShownAndClosesOnLift() {
        // The flag must start unset, so the assertion after setup shows that creating the guide is
        // what set it.
        assertFalse(AppPreferences.getInstance().isFounderGuideShown());
        GuideFounderActivity guide = Robolectric.setupActivity(GuideFounderActivity.class);
        assertTrue(AppPreferences.getInstance().isFounderGuideShown());

        // ACTION_DOWN alone must not close the guide. Only the following ACTION_UP does.
        touch(guide, MotionEvent.ACTION_DOWN);
        assertFalse(guide.isFinishing());
        touch(guide, MotionEvent.ACTION_UP);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void enterOverlayClosesOnTouchAndMarksTheGuideShown() {
        FirstEnterFounderActivity overlay = Robolectric.setupActivity(FirstEnterFounderActivity.class);
        assertFalse(AppPreferences.getInstance().isFounderGuideShown());

        touch(overlay, MotionEvent.ACTION_DOWN);

        assertTrue(overlay.isFinishing());
        assertTrue(AppPreferences.getInstance().isFounderGuideShown());
    }

    /**
     * Sends one event at (100, 100), with down time equal to event time, through
     * dispatchTouchEvent so the activity's own touch handling receives it.
     */
    private static void touch(Activity activity, int action) {
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, 100, 0));
    }
}
