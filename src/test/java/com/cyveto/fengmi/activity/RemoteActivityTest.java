/*
 * Runs the remote screen against a simulated TV on the network. The test binds DLNA to the
 * discovered TV, connects AirPlay to its address and waits for the connection before opening the
 * screen through its static starter. The TV records the keys and actions it receives. The test
 * polls that record to check that a home key press and the power-off confirmation reach it. The
 * screen's pager holds the key pad and a detail page whose tabs, title and position follow the
 * intent's data.
 */
package com.cyveto.fengmi.activity;

import static com.cyveto.fengmi.TvOnNetwork.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.TvOnNetwork;
import com.veltetia.airplay.AirPlayManager;
import com.veltetia.upnp.DLNAManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.Tv;

/** The older remote screen: key pad and detail tabs for the video on the TV, and leaving it. */
@RunWith(RobolectricTestRunner.class)
public class RemoteActivityTest {

    @Test
    public void keysGoToTheTvAndDisconnectStopsItsVideo() throws Exception {
        Tv tv = TvOnNetwork.start("3.0");
        DLNAManager.getInstance().bindUnreal(TvOnNetwork.find());
        AirPlayManager.getInstance().connect(Tv.ip);
        assertTrue(await(() -> AirPlayManager.getInstance().isConnected()));
        Activity host = Robolectric.setupActivity(Activity.class);
        // The last argument is a position in milliseconds: 65000 ms is 65 seconds, which is shown
        // below as 01:05.
        RemoteActivity.start(host, "1003", "海边日出", "http://play.host.example:8080/media/v1003.mp4", 65000);
        RemoteActivity remote = Robolectric.buildActivity(RemoteActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();

        ViewPager pager = (ViewPager) remote.findViewById(R.id.ViewPager);
        assertEquals(2, pager.getAdapter().getCount());
        View home = remote.findViewById(R.id.home);
        long now = SystemClock.uptimeMillis();
        // The home key is pressed with raw down and up touch events, and one press shows up as two
        // entries in the TV's key record.
        home.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        home.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(await(() -> tv.keys.size() == 2));

        pager.setCurrentItem(1);
        // Lets the page change settle, so the indicator and the second page reflect item 1.
        ShadowLooper.idleMainLooper();
        // The indicator's second child holds the tab checkables, and after the switch only the
        // second of them is checked.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) remote.findViewById(R.id.tablayout_indicator)).getChildAt(1);
        assertFalse(((Checkable) tabs.getChildAt(0)).isChecked());
        assertTrue(((Checkable) tabs.getChildAt(1)).isChecked());
        TextView title = (TextView) pager.getChildAt(1).findViewById(R.id.Title);
        assertEquals("海边日出", title.getText().toString());
        assertEquals("01:05", ((TextView) pager.getChildAt(1).findViewById(R.id.time_current)).getText().toString());

        remote.findViewById(R.id.poweroff).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        // Confirming power-off must send the TV an action carrying code 204, after which the
        // screen finishes and the dialog is gone.
        assertTrue(await(() -> tv.actions.stream().anyMatch(a -> a.contains("\"code\":204"))));
        assertTrue(remote.isFinishing());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        // Releases the AirPlay connection opened at the start of the test.
        AirPlayManager.getInstance().release();
    }
}
