/*
 * Drives shake-to-find from `MainActivity`: fake accelerometer readings trigger a hint dialog, and
 * closing the hint opens a scanning dialog. Tapping the TV listed there binds it through the
 * `DLNAManager` singleton. The stub server and a simulated TV must be running before the activity
 * starts, and the accelerometer must be registered before the activity looks it up.
 */
package com.cyveto.fengmi.dlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.ListView;

import com.cyveto.fengmi.MainActivity;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.TvOnNetwork;
import com.veltetia.joker.dialog.ScanningDialog;
import com.veltetia.joker.dialog.ShakeDialog;
import com.veltetia.upnp.DLNAManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import stubserver.StubServer;
import stubserver.Tv;

/** Shake the phone on the main screen to find a TV and bind it. */
@RunWith(RobolectricTestRunner.class)
public class ShakeTest {

    @Test
    public void shakingFindsTheTvAndBindsThePickedOne() throws Exception {
        StubServer.start();
        Tv tv = TvOnNetwork.start("3.0");
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The shadow `SensorManager` has no sensors by default, so an accelerometer is added
        // before `MainActivity` registers its listener.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Robolectric.setupActivity(MainActivity.class);
        // `hasShown` is static and is reset here, so the hint dialog is not skipped because an
        // earlier test showed it.
        ShakeDialog.hasShown = false;

        // Three readings are not enough for a shake. The single reading after them brings the
        // total to four, which completes the shake and shows the hint.
        shake(sensors, 3);
        assertFalse(ShadowDialog.getLatestDialog() instanceof ShakeDialog);
        shake(sensors, 1);
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint instanceof ShakeDialog);
        // Closing the hint is what opens the scanning dialog.
        hint.findViewById(R.id.close).performClick();
        ShadowLooper.idleMainLooper();

        ScanningDialog scan = (ScanningDialog) ShadowDialog.getLatestDialog();
        assertTrue(scan.isShowing());
        ListView list = (ListView) scan.findViewById(R.id.scan_list);
        // Waits until discovery has listed the simulated TV as the only row.
        assertTrue(TvOnNetwork.await(() -> list.getCount() == 1));
        // Tapping the row binds that device, and the manager then reports its friendly name and
        // IP. The scanning dialog closes.
        shadowOf(list).performItemClick(0);

        assertEquals(tv.name, DLNAManager.getInstance().getBoundDevice().getDetails().getFriendlyName());
        assertEquals(Tv.ip, DLNAManager.getInstance().getBoundIp());
        assertFalse(scan.isShowing());
    }

    /** Readings of about 2.2 g: four of them make a shake. */
    private static void shake(SensorManager sensors, int readings) {
        // Each reading is (20, 0, 9.8) m/s². Its magnitude is √(400 + 96.04) ≈ 22.3 m/s².
        for (int i = 0; i < readings; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{20f, 0f, 9.8f}).build());
        }
        // Idling handles any dialog the listener posted.
        ShadowLooper.idleMainLooper();
    }
}
