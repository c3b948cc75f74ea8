package b.a.a.a.a;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * The BF player's head tracker: follows the device's rotation sensor while started (a()) until
 * stopped (b()); a(float[], int) gives the current head view as a 4x4 matrix (identity before any
 * reading).
 */
public class a_2 implements SensorEventListener {

    private final SensorManager sensorManager;
    /**
     * Starts as the identity so a(float[], int) returns a usable matrix before the first reading.
     */
    private final float[] headView = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

    private a_2(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public static a_2 a(Context context) {
        return new a_2(context);
    }

    public void a() {
        // With no sensor service or no rotation-vector sensor, nothing is registered and the head
        // view stays the identity.
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor != null) sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    public void b() {
        if (sensorManager != null) sensorManager.unregisterListener(this);
    }

    public void a(float[] matrix, int offset) {
        // Locked because onSensorChanged writes the same array on the sensor thread. The caller's
        // array needs 16 slots from offset.
        synchronized (headView) {
            System.arraycopy(headView, 0, matrix, offset, 16);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        synchronized (headView) {
            // headView has 16 entries, so it is filled as a full 4x4 matrix.
            SensorManager.getRotationMatrixFromVector(headView, event.values);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
