/*
 * Shows a one-time full-screen hint image over a translucent black background that goes away when
 * the user taps it or shakes the phone. The accelerometer listener is registered in onResume and
 * removed in onPause, so readings only arrive while the hint is in front. Every resume also sets
 * the preference flag that marks the hint as shown. Both ways of closing go through finish, which
 * adds a fade.
 */
package com.cyveto.fengmi.guide;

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

import com.cyveto.fengmi.PrefsManager;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.activity.BaseActivity;

public class FirstShakeActivity extends BaseActivity implements SensorEventListener {

    public static void start(Context context) {
        Intent intent = new Intent(context, FirstShakeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.mipmap.first_shake_toast);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(Color.parseColor("#C0000000"));
        setContentView(imageView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SensorManager sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
        if(sensorManager != null){//注册监听函数
            sensorManager.registerListener(this, sensorManager
                            .getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }

        PrefsManager.getInstance().putBoolean("has.shake.to.device.shown", true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SensorManager sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
        if(sensorManager != null){//取消监听函数
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the first touch-down closes the hint; other touch actions go to the default
        // handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float ax = event.values[0];
            float ay = event.values[1];
            float az = event.values[2];

            // 总加速度的平方与重力加速度的平方之比，达到4（即2g）时视为摇动
            float gValue = (ax * ax + ay * ay + az * az) / 96.17039F;
            if (gValue >= 4) {
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // A 50 ms buzz confirms the shake before the hint closes.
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
        // The fade replaces the default close animation, and it applies to both the tap and the
        // shake paths.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
