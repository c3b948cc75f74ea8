/*
 * Keeps one 4x4 rotation matrix that the rotation-vector sensor callback overwrites and readers
 * copy out. startTracking registers this object as the listener and stopTracking removes it.
 * Between readings, getLastHeadView returns whatever was last written.
 */
package b.a.a.a.a;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * The BF player's head tracker: follows the device's rotation sensor from startTracking() until
 * stopTracking(); getLastHeadView gives the current head view as a 4x4 matrix (identity before any
 * reading).
 */
public class HeadTracker implements SensorEventListener {

    private final SensorManager sensorManager;
    /**
     * Starts as identity, so a reader gets a neutral view when no sensor exists or no event has
     * come yet. The array is also the lock shared by the writer and the reader.
     */
    private final float[] headView = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

    private HeadTracker(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public static HeadTracker createFromContext(Context context) {
        return new HeadTracker(context);
    }

    public void startTracking() {
        // A missing sensor service, or a device without a rotation-vector sensor, leaves tracking
        // off silently, and the matrix keeps its last value.
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor != null) sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    public void stopTracking() {
        if (sensorManager != null) sensorManager.unregisterListener(this);
    }

    /**
     * matrix needs room for 16 floats from offset; e.g. offset 16 needs a length of at least 32.
     * Copying under the lock keeps a half-written matrix from being read.
     */
    public void getLastHeadView(float[] matrix, int offset) {
        synchronized (headView) {
            System.arraycopy(headView, 0, matrix, offset, 16);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        synchronized (headView) {
            // Passing a 16-element array makes the platform fill a 4x4 matrix rather than a 3x3
            // one.
            SensorManager.getRotationMatrixFromVector(headView, event.values);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
