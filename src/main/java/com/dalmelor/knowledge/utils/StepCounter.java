package com.dalmelor.knowledge.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Counts today's steps from the device's step counter and keeps them under the key that
 * XUtils.getUserTodayStep reads. The sensor gives the total since the device started: today's count is
 * that total less the total at the day's first reading (the base). A new date starts again from 0; a
 * total below the last one means the device restarted, and the count goes on from today's.
 */
public class StepCounter implements SensorEventListener {

    /** The sensor manager listened to, so that each application registers one listener. */
    private static SensorManager sListening;

    /**
     * Listens once activity recognition is allowed; a device without the sensor has no count.
     */
    public static void start(Context context) {
        SensorManager manager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        if (manager == sListening || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (sensor != null && manager.registerListener(new StepCounter(), sensor, SensorManager.SENSOR_DELAY_NORMAL)) {
            sListening = manager;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long total = (long) event.values[0];
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        long base = total;
        if (today.equals(XUtils.getStepDate()) && !TextUtils.isEmpty(XUtils.getUserTodayStep())) {
            long steps = Long.parseLong(XUtils.getUserTodayStep());
            base = Long.parseLong(XUtils.getStepBase());
            if (total < base + steps) {
                base = -steps;
            }
        }
        XUtils.setSP("step_date", today);
        XUtils.setSP("step_base", String.valueOf(base));
        XUtils.setSP("user_today_step", String.valueOf(total - base));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
