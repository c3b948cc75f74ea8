/*
 * Shows a shake hint as a full-screen image and closes it on the first touch or on a strong shake.
 * While the page is resumed it listens to the accelerometer, and onPause removes the listener so
 * readings stop once the page leaves the foreground. Every resume stores the
 * has.shake.to.device.shown flag as true. Every close goes through finish(), which fades the page
 * out.
 */
package com.cyveto.fengmi.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.cyveto.fengmi.AppSettings;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.view.activity.BaseActivity;

/**
 * 第一次摇晃的页面
 */
public class FirstShakeActivity extends BaseActivity implements SensorEventListener {

    public static void start(Context context) {
        Intent intent = new Intent(context, FirstShakeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView toast = new ImageView(this);
        toast.setImageResource(R.drawable.first_shake_toast);
        toast.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A translucent black background lets the screen beneath show through around the image.
        toast.setBackgroundColor(Color.parseColor("#C0000000"));
        setContentView(toast);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (sensorManager != null) {
            Sensor defaultSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // Registered at normal rate; the matching unregister in onPause stops updates while
            // the page is not in the foreground.
            sensorManager.registerListener(this, defaultSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        //标记摇一摇提示已显示
        AppSettings.getInstance().putBoolean("has.shake.to.device.shown", true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consume;
        // The first touch dismisses the hint.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            finish();
            consume = true;
        } else {
            consume = super.onTouchEvent(event);
        }
        return consume;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float[] values = event.values;
            float ax = values[0];
            float ay = values[1];
            float az = values[2];
            // Squared magnitude of the acceleration, so no square root is needed.
            float g = ax * ax + ay * ay + az * az;
            float g2 = g / (SensorManager.GRAVITY_EARTH * SensorManager.GRAVITY_EARTH);
            // g2 is the squared ratio to Earth gravity: about 1 at rest, and 4 when the total
            // acceleration is twice gravity, about 19.6 m/s².
            if (g2 >= 4) {//晃动幅度达到阈值
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                // A 50 ms vibration confirms the shake before the hint closes.
                vibrator.vibrate(50);
                finish();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() so the close uses a fade instead of the default transition,
        // whether it came from a touch or a shake.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
