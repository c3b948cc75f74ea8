/*
 * Runs the VR screens end to end under Robolectric, each test starting StubServer and a
 * TvOnNetwork TV itself. The first test plays a video from its detail page and hands it to the TV
 * picked in the routers dialog. The second sends touch-pad drags to a connected TV and then
 * returns to local full 3D playback. The third casts by shaking the phone. Screens opened by a
 * click are never launched by Robolectric; started() pulls their intents from the application's
 * queue, and the test builds each activity from its intent.
 */
package com.cyveto.fengmi.vr;

import static com.cyveto.fengmi.TvOnNetwork.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.TvOnNetwork;
import com.cyveto.fengmi.library.bean.VideoBean;
import com.cyveto.fengmi.remote.dlna.RoutersDialog;
import com.veltetia.airplay.AirPlayManager;

import bf.cloud.android.base.BFVRConst;
import bf.cloud.android.playutils.BasePlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;
import stubserver.Tv;

/** VR videos: played on the phone from the detail page, moved to the TV stand-in, and steered there by touch. */
@RunWith(RobolectricTestRunner.class)
public class VRPlayerTest {
    private static final String URL = "http://play.host.example:8080/media/vr360.mp4";
    /**
     * Started intents are read from this application's shadow, which also records starts made by
     * activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Each test connects to the AirPlayManager instance, either directly or through the
        // routers dialog, so it is released after every test.
        AirPlayManager.getInstance().release();
    }

    /** The next screen started (by an activity or the application context) of the given class. */
    private Intent started(Class<?> screen) {
        // Each getNextStartedActivity call removes the intent it returns, so intents of other
        // classes met before the match are dropped, and a later call finds only later starts.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            // Every intent drained here must name an explicit component, since getComponent() is
            // dereferenced.
            if (screen.getName().equals(i.getComponent().getClassName())) return i;
        }
        // Null once the queue runs out with no match; the first test checks this with
        // assertNotNull.
        return null;
    }

    @Test
    public void vrVideoPlaysFromItsDetailPageThenMovesToThePickedTv() throws Exception {
        StubServer.start();
        Tv tv = TvOnNetwork.start("3.0");
        TvOnNetwork.find();
        // The shadow player knows this source only through addMediaInfo, which gives it the 120000
        // ms duration checked against getDuration below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(120000, 0));
        VideoBean video = new VideoBean();
        video.url = URL;
        video.name = "雪山全景";
        ActivityController<VRDetailActivity> detailScreen = Robolectric.buildActivity(VRDetailActivity.class,
                new Intent().putExtra(VRDetailActivity.EXTRA_VIDEO, video)).setup();
        VRDetailActivity detail = detailScreen.get();

        // The click only queues an intent for VRPlayerActivity, and the player is built from that
        // captured intent.
        detail.findViewById(R.id.btn_play).performClick();
        Intent play = started(VRPlayerActivity.class);
        assertNotNull(play);
        ActivityController<VRPlayerActivity> playerScreen = Robolectric.buildActivity(VRPlayerActivity.class, play).setup();
        VRPlayerActivity player = playerScreen.get();
        // Playback starts asynchronously, so the state is polled with await rather than read once.
        assertTrue(await(() -> player.vodPlayer.getState() == BasePlayer.STATE.PLAYING));
        // Playback must come back by itself after this lifecycle pass, and render mode and
        // duration are checked only after it.
        playerScreen.pause().stop().restart().start().resume(); // back from the home screen
        assertTrue(await(() -> player.vodPlayer.getState() == BasePlayer.STATE.PLAYING));
        assertEquals(BFVRConst.RenderMode.FULLVIEW, player.vodPlayer.getVideoRenderMode());
        assertEquals(120000, player.vodPlayer.getDuration());

        // The pause is checked without waiting, so it must happen within the click; the routers
        // dialog is then taken as the latest dialog shown.
        player.findViewById(R.id.remote_button).performClick();
        assertEquals(BasePlayer.STATE.PAUSED, player.vodPlayer.getState());
        RoutersDialog routers = (RoutersDialog) ShadowDialog.getLatestDialog();
        ListView list = (ListView) routers.findViewById(android.R.id.list);
        // The list fills asynchronously; exactly one entry is expected, the TV this test started.
        assertTrue(await(() -> list.getCount() == 1));
        // Picking the entry must cast the URL, finish the player and start the touch screen
        // carrying the video name.
        shadowOf(list).performItemClick(0);
        assertTrue(await(() -> "PLAYING".equals(tv.appState)));
        assertEquals(URL, tv.appUrl);
        assertTrue(tv.actions.get(0).contains("\"type\":3"));
        assertTrue(player.isFinishing());
        Intent touch = started(VRTouchActivity.class);
        assertEquals("雪山全景", touch.getStringExtra(VRTouchActivity.EXTRA_NAME));
        playerScreen.destroy();
        detailScreen.destroy();
    }

    @Test
    public void dragsOnTheTouchPadTurnTheTvViewAndVr3dTakesItBack() throws Exception {
        StubServer.start();
        Tv tv = TvOnNetwork.start("3.0");
        // The touch screen is built straight from an intent, so the connection is made directly
        // and awaited first.
        AirPlayManager.getInstance().connect(Tv.ip);
        assertTrue(await(() -> AirPlayManager.getInstance().isConnected()));
        ActivityController<VRTouchActivity> touchScreen = Robolectric.buildActivity(VRTouchActivity.class, new Intent()
                .putExtra(VRTouchActivity.EXTRA_NAME, "雪山全景").putExtra(VRTouchActivity.EXTRA_URL, URL)).setup();
        VRTouchActivity screen = touchScreen.get();

        View pad = screen.findViewById(R.id.view_touch);
        // All four events share t as their down time, which makes them one gesture.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // A 5 px move from x 100 to 105; per the comment below it stays under the 20 px step and
        // reaches nothing.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 105, 100, 0));
        // x 160 is 60 px from the down point at 100, so this move is sent.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 160, 110, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 160, 110, 0));
        // down, the move past 20 px and up reach the TV; the small move and no play toggle do not
        assertTrue(tv.actions.toString(), await(() -> tv.actions.size() == 3));
        assertTrue(tv.actions.get(0).contains("\"code\":211") && tv.actions.get(0).contains("\"x0\":100.0"));
        assertTrue(tv.actions.get(1).contains("\"x0\":160.0") && tv.actions.get(1).contains("\"action\":2"));
        assertTrue(tv.actions.get(2).contains("\"action\":1"));

        // The Next button must finish the touch screen, and the cast is expected to stop only once
        // pause, stop and destroy have run.
        screen.findViewById(R.id.Next).performClick();
        assertTrue(screen.isFinishing());
        touchScreen.pause().stop().destroy();
        assertTrue(await(() -> "STOPPED".equals(tv.appState)));
        Intent local = started(VRPlayerActivity.class);
        assertTrue(local.getBooleanExtra(VRPlayerActivity.EXTRA_FULL3D, false));
        // This test has not registered the source yet; the player built below needs it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(120000, 0));
        ActivityController<VRPlayerActivity> playerScreen = Robolectric.buildActivity(VRPlayerActivity.class, local).setup();
        // EXTRA_FULL3D true gives FULLVIEW3D here, against FULLVIEW in the first test.
        assertEquals(BFVRConst.RenderMode.FULLVIEW3D, playerScreen.get().vodPlayer.getVideoRenderMode());
        playerScreen.destroy();
    }

    @Test
    public void shakingOnTheDetailPageSendsTheVideoToTheOnlyTvFoundButNotTooSoonOrWithNone() throws Exception {
        StubServer.start();
        Tv tv = TvOnNetwork.start("3.0");
        // With onNetwork false the first shake must find no device and show the no-device message.
        tv.onNetwork = false;
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Robolectric's SensorManager has no sensors until one is added, so the page would have no
        // accelerometer to listen to.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        VideoBean video = new VideoBean();
        video.url = URL;
        video.name = "雪山全景";
        ActivityController<VRDetailActivity> detailScreen = Robolectric.buildActivity(VRDetailActivity.class,
                new Intent().putExtra(VRDetailActivity.EXTRA_VIDEO, video)).setup();
        View page = detailScreen.get().getWindow().getDecorView();

        shake(sensors);
        assertTrue(await(() -> shows(page, "没有发现可用的媒体设备")));
        // Three seconds of main-looper time are not enough: the next shake must get the wait
        // message instead of a new search.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        shake(sensors);
        assertTrue(await(() -> shows(page, "稍等片刻再摇一摇...")));

        tv.onNetwork = true;
        TvOnNetwork.find();
        // After six more seconds, with the TV now found, the shake is accepted and casts from
        // position 0.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        shake(sensors);
        assertTrue(await(() -> "PLAYING".equals(tv.appState)));
        assertEquals(URL, tv.appUrl);
        assertTrue(tv.actions.get(0).contains("\"position\":0"));
        assertNotNull(started(VRTouchActivity.class));
        detailScreen.pause().stop().destroy();
    }

    /** Readings of about 2.2 g: four of them make a shake. */
    private static void shake(SensorManager sensors) {
        // Values 20, 0 and 9.8 give a magnitude of sqrt(400 + 96.04) ≈ 22.27 m/s², about 2.27 g at
        // 9.8; four readings are sent back to back.
        for (int i = 0; i < 4; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{20f, 0f, 9.8f}).build());
        }
        // Runs the tasks the readings posted, so the page has reacted before the caller checks it.
        ShadowLooper.idleMainLooper();
    }

    private static boolean shows(View view, String text) {
        // A matching TextView counts only if isShown(), that is, if it and all its ancestors are
        // visible and attached.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view.isShown();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The search is depth-first; a hidden match returns false for its branch, and the
                // remaining siblings are still searched.
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
