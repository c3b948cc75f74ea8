/*
 * Tests two hint screens opened from a plain host activity. One is the shake hint: it records on
 * opening that it was shown, ignores a moderate accelerometer reading, closes with a 50 ms
 * vibration on a strong one, and closes on a touch. The other is the no-device notice, which
 * closes from its Back view. Each start() call only queues an intent on the host's shadow, and the
 * test builds the real screen from that intent.
 */
package com.cyveto.fengmi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;

import com.cyveto.fengmi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The shake-to-TV hint over the player, and the no-device notice. */
@RunWith(RobolectricTestRunner.class)
public class TvHintsTest {

    @Test
    public void firstShakeHintIsMarkedShownAndGoesOnAStrongShakeOrATap() {
        Context app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The emulated sensor manager has no sensors until one is added, so the hint would
        // otherwise find no accelerometer.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));

        Activity player = Robolectric.setupActivity(Activity.class);
        FirstShakeActivity.start(player);
        FirstShakeActivity hint = Robolectric.buildActivity(FirstShakeActivity.class, shadowOf(player).getNextStartedActivity()).setup().get();
        // The flag is written into the app_settings preferences as soon as the hint opens.
        assertTrue(app.getSharedPreferences("app_settings", 0).getBoolean("has.shake.to.device.shown", false));
        // An x reading of 9 with z at 9.8 leaves the hint open, while x of 18 at 500 closes it.
        // The closing threshold therefore lies between those readings.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{9f, 0f, 9.8f}).build());
        assertFalse(hint.isFinishing());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{18f, 0f, 9.8f}).build());
        assertTrue(hint.isFinishing());
        // The strong shake also vibrates for 50 ms.
        assertEquals(50, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        // A second instance, built without the start() intent, closes on a single ACTION_DOWN.
        ActivityController<FirstShakeActivity> again = Robolectric.buildActivity(FirstShakeActivity.class).setup();
        long now = SystemClock.uptimeMillis();
        // The arguments are downTime, eventTime, action, x, y and metaState.
        again.get().onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(again.get().isFinishing());
    }

    @Test
    public void noDeviceNoticeClosesOnBack() {
        Activity player = Robolectric.setupActivity(Activity.class);
        NotFoundDeviceActivity.start(player);
        NotFoundDeviceActivity notice = Robolectric.buildActivity(NotFoundDeviceActivity.class, shadowOf(player).getNextStartedActivity()).setup().get();

        notice.findViewById(R.id.Back).performClick();

        assertTrue(notice.isFinishing());
    }
}
