/*
 * Opens TVControlActivity from a plain host activity, picks the one TV found, and checks both the
 * keys sent to the TV and the player state the TV reports back through AirPlayManager. The Tv
 * object collects raw key messages in keys, and tell pushes a coded message to the phone, which
 * RemotePlayer reflects as playing, paused or no state. controller.destroy and
 * AirPlayManager.release at the end free the shared connection for later tests.
 */
package com.cyveto.fengmi.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.TvOnNetwork;
import com.veltetia.airplay.AirPlayManager;
import com.veltetia.airplay.RemotePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Tv;

/** Control the TV app over its WebSocket: pick the TV, send keys, follow what it reports. */
@RunWith(RobolectricTestRunner.class)
public class TVControlActivityTest {

    @Test
    public void pickedTvTakesKeysAndItsPlayerStateIsFollowed() throws Exception {
        Tv tv = TvOnNetwork.start("3.0");
        // The TV is discovered before the screen opens, so the router dialog already lists it.
        TvOnNetwork.find();
        Activity host = Robolectric.setupActivity(Activity.class);
        TVControlActivity.start(host);
        // TVControlActivity.start only records an intent on the host; that intent is read back to
        // build the activity.
        ActivityController<TVControlActivity> controller = Robolectric.buildActivity(TVControlActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        TVControlActivity control = controller.get();

        control.findViewById(R.id.select_mediarouter).performClick();
        Dialog routers = ShadowDialog.getLatestDialog();
        ListView list = (ListView) routers.findViewById(android.R.id.list);
        assertEquals(1, list.getCount());
        shadowOf(list).performItemClick(0);

        assertEquals(tv.name, ((TextView) control.findViewById(R.id.select_mediarouter)).getText().toString());
        RemotePlayer player = AirPlayManager.getInstance().getRemotePlayer();
        // Connecting is asynchronous, so the test waits until the manager is connected and the
        // TV's player reads as playing.
        assertTrue(TvOnNetwork.await(() -> AirPlayManager.getInstance().isConnected() && player.isPlaying()));
        View ok = control.findViewById(R.id.submit);
        // One tap is a down and an up with the same down time, 50 ms apart; the TV should receive
        // two key messages, the second being keyevent 1 with keycode 100.
        long now = SystemClock.uptimeMillis();
        ok.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ok.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(TvOnNetwork.await(() -> tv.keys.size() == 2));
        assertTrue(tv.keys.get(1), tv.keys.get(1).contains("\"keyevent\":1,\"keycode\":100"));

        // Code 302 is expected to pause the remote player, and 304 to clear its state.
        tv.tell("{\"code\":302}");
        assertTrue(TvOnNetwork.await(player::isPaused));
        tv.tell("{\"code\":304}");
        assertTrue(TvOnNetwork.await(() -> !player.hasState()));
        // With no player state, Next is expected to show the touch pad and keep the activity open.
        control.findViewById(R.id.Next).performClick();
        assertEquals(View.VISIBLE, control.findViewById(R.id.view_touch).getVisibility());
        assertFalse(control.isFinishing());
        controller.destroy();
        AirPlayManager.getInstance().release();
    }
}
