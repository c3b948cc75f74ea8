/*
 * Turns accelerometer readings into a shake callback. After register(), each reading whose
 * acceleration reaches at least 2 g counts as one jolt. On the fourth counted jolt, the device
 * vibrates, the counter resets, a 2-second cooldown starts during which readings are ignored, and
 * the listener is called. Jolts are counted without any time window, so four jolts spread far
 * apart also trigger; call unregister() to stop receiving readings.
 */
package com.cyveto.fengmi.dlna;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.CountDownTimer;
import android.os.Vibrator;

public class ShakeDetector implements SensorEventListener {

	public interface ShakeListener {
		void onShake();
	}

	private ShakeListener listener;

	private SensorManager sensorManager;
	private Vibrator vibrator;

	private int shakeCount;
	private boolean inCooldown = false;
	/**
	 * The interval equals the total duration, so onTick does no work and only onFinish matters: it
	 * re-enables detection 2000 ms after the last trigger.
	 */
	private CountDownTimer cooldownTimer = new CountDownTimer(2000, 2000) {

		@Override
		public void onTick(long millisUntilFinished) {
		}

		@Override
		public void onFinish() {
			inCooldown = false;
		}
	};

	public ShakeDetector(Activity activity) {
		this.sensorManager = (SensorManager) activity.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
		this.vibrator = (Vibrator) activity.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
	}

	public ShakeDetector setListener(ShakeListener listener) {
		this.listener = listener;
		return this;
	}

	/**
	 * Always returns true, so this check in onSensorChanged never blocks detection.
	 */
	public boolean isEnabled() {
		return true;
	}

	public void register() {
		if (sensorManager != null) {
			sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	public void unregister() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER && !inCooldown && isEnabled()) {
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];
			float gX = x / SensorManager.GRAVITY_EARTH;
			float gY = y / SensorManager.GRAVITY_EARTH;
			float gZ = z / SensorManager.GRAVITY_EARTH;
			float gForce = gX * gX + gY * gY + gZ * gZ;  // gForce will be close to 1 when there is no movement.
			// gForce is the squared magnitude, so comparing against 2*2 tests for a total of at
			// least 2 g without a square root. For example, a reading of (0, 0, 19.61) gives gZ ≈
			// 2, gForce ≈ 4, and counts, while a device at rest gives about 1.
			if (gForce >= 2.0f * 2.0f)
			{
				shakeCount += 1;
				if (isThresholdReached()) {
					shakeCount = 0;
					inCooldown = true;
					vibrator.vibrate(500);
					// Cancelling before starting makes each trigger begin a full 2-second window.
					cooldownTimer.cancel();
					cooldownTimer.start();
					if (listener != null) {
						listener.onShake();
					}
				}
			}
		}
	}

	/**
	 * Uses strictly greater than 3, so the fourth jolt is the one that fires.
	 */
	private boolean isThresholdReached() {
		return shakeCount > 3;
	}
}
