/*
 * Covers RemoterTVsActivity's TV list and the RemoteControlActivity it opens. pickTheTv launches
 * the list, waits for exactly one scanned TV, taps it and builds the remote from the intent the
 * list started. press builds a tap or a swipe from dispatchTouchEvent calls, and tv.keys collects
 * each key message that reaches the TV. The 3.0 test expects a down and an up key message for a
 * tap; the 3.1 test waits for a socket and expects a swipe to send one key message. The last test
 * adds a device to the UPnP registry by hand to check that an unusable socketport ends the loading
 * without closing the list.
 */
package com.cyveto.fengmi.remoter.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.cyveto.fengmi.TvOnNetwork;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.remote.RemoteControlActivity;
import com.veltetia.upnp.DLNAManager;

import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.meta.RemoteDeviceIdentity;
import org.jupnp.model.meta.DeviceDetails;
import org.jupnp.model.meta.ManufacturerDetails;
import org.jupnp.model.meta.ModelDetails;
import org.jupnp.model.types.UDADeviceType;
import org.jupnp.model.types.UDN;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;

import stubserver.StubServer;
import stubserver.Tv;

/** Choose a TV to control, then use the phone as its remote. */
@RunWith(RobolectricTestRunner.class)
public class RemoterTVsActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void pickedTvGetsTheKeysOverHttp() throws Exception {
        Tv tv = TvOnNetwork.start("3.0");
        Activity remote = pickTheTv();

        // With no offset this is a plain tap: down then up at the same point.
        press(remote.findViewById(R.id.submit), 0, 0);

        assertTrue(TvOnNetwork.await(() -> tv.keys.size() == 2));
        // down and up go out as two requests that may arrive in either order
        assertTrue(tv.keys.contains("{\"code\":207,\"info\":{\"keyevent\":0,\"keycode\":100}}"));
        assertTrue(tv.keys.contains("{\"code\":207,\"info\":{\"keyevent\":1,\"keycode\":100}}"));
    }

    @Test
    public void tv31GetsTheSwipePadOverItsWebSocket() throws Exception {
        Tv tv = TvOnNetwork.start("3.1");
        Activity remote = pickTheTv();
        // A 3.1 TV gets a socket from the remote; waiting for it first makes the key messages
        // below go over that socket.
        assertTrue(TvOnNetwork.await(() -> tv.sockets > 0));
        // Stitch is expected to show the touch pad.
        remote.findViewById(R.id.Stitch).performClick();
        View pad = remote.findViewById(R.id.view_touch);
        assertEquals(View.VISIBLE, pad.getVisibility());

        // A move of 200 right and 30 down is a horizontal swipe, expected as a single message with
        // keycode 104 instead of a down and up pair.
        press(pad, 200, 30);

        assertTrue(TvOnNetwork.await(() -> tv.keys.size() == 1));
        assertEquals("{\"code\":207,\"info\":{\"keyevent\":1,\"keycode\":104}}", tv.keys.get(0));

        // a tap after the swipe is OK again
        press(pad, 0, 0);
        assertTrue(TvOnNetwork.await(() -> tv.keys.size() == 2));
        assertEquals("{\"code\":207,\"info\":{\"keyevent\":1,\"keycode\":100}}", tv.keys.get(1));
    }

    @Test
    public void tv31WithABadSocketPortClosesTheLoading() throws Exception {
        // With onNetwork false the started TV is not found, so the list holds only the device
        // added by hand.
        TvOnNetwork.start("3.1").onNetwork = false; // only the TV added below is found
        ActivityController<RemoterTVsActivity> screen = Robolectric.buildActivity(RemoterTVsActivity.class).setup();
        RemoterTVsActivity list = screen.get();
        // The model description carries JSON whose socketport is "x", which is not a number, while
        // the description URL still points at Tv.description.
        DLNAManager.getInstance().getUpnpService().getRegistry().addDevice(new RemoteDevice(
                new RemoteDeviceIdentity(new UDN("bad-port-tv"), 1800, new URL(Tv.description), null, null),
                new UDADeviceType("MediaRenderer", 1), new DeviceDetails("TV", new ManufacturerDetails("Cyveto"),
                new ModelDetails("BFTV", "{\"BFTV\":\"3.1\",\"port\":\"21367\",\"socketport\":\"x\"}"))));
        ListView view = (ListView) list.findViewById(android.R.id.list);
        assertTrue(TvOnNetwork.await(() -> view.getAdapter().getCount() == 1));

        // Tapping this TV should dismiss the loading dialog and leave the list open, since no
        // socket port can be used.
        shadowOf(view).performItemClick(0);

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(list.isFinishing());
        screen.pause().stop().destroy();
    }

    /** From the TV list: the TV found during the scan is tapped; returns the remote it opens. */
    private static Activity pickTheTv() throws Exception {
        RemoterTVsActivity.launch(RuntimeEnvironment.getApplication());
        // launch only records the intent on the application; it is read back to build the list.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        RemoterTVsActivity list = Robolectric.buildActivity(RemoterTVsActivity.class, intent).setup().get();
        ListView view = (ListView) list.findViewById(android.R.id.list);
        assertTrue(TvOnNetwork.await(() -> view.getAdapter().getCount() == 1));

        shadowOf(view).performItemClick(0);

        assertEquals(Tv.ip, DLNAManager.getInstance().getBoundIp());
        // The list finishes once a TV is picked, and its started intent opens the remote.
        assertTrue(list.isFinishing());
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(RemoteControlActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(RemoteControlActivity.class, next).setup().get();
    }

    /** A touch that goes down at (1, 1) and lifts dx, dy further. */
    private static void press(View view, float dx, float dy) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The move is sent only when there is an offset, halfway at 25 ms, so a zero offset gives
        // a plain tap; the up lands at the final point either way.
        if (dx != 0 || dy != 0) view.dispatchTouchEvent(MotionEvent.obtain(now, now + 25, MotionEvent.ACTION_MOVE, 1 + dx, 1 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1 + dx, 1 + dy, 0));
    }
}
