package com.fenvomex.smartscale.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Accelerometer shake detector. Registered from the main thread without a handler, so onShake is
 * delivered on the main thread.
 */
public class ShakeListener implements SensorEventListener {
    /** Acceleration change per sample (m/s^2) that counts as a shake. */
    private static final float SHAKE_THRESHOLD = 12f;
    /** Samples further apart than this (ms) are not compared. */
    private static final long SAMPLE_INTERVAL = 200;
    /** One shake gesture fires once: further shakes within this time (ms) are ignored. */
    private static final long SHAKE_GAP = 1000;

    private SensorManager sensorManager;
    private OnShakeListener onShakeListener;
    private boolean started;
    private float lastX, lastY, lastZ;
    private long lastSampleTime, lastShakeTime = -SHAKE_GAP;

    public interface OnShakeListener {
        void onShake();
    }

    public ShakeListener(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnShakeListener(OnShakeListener l) {
        this.onShakeListener = l;
    }

    /** Starts listening; does nothing when already started. */
    public void start() {
        if (started) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        started = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    public void stop() {
        sensorManager.unregisterListener(this);
        started = false;
        lastSampleTime = 0;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long now = SystemClock.elapsedRealtime();
        float x = event.values[0], y = event.values[1], z = event.values[2];
        float dx = x - lastX, dy = y - lastY, dz = z - lastZ;
        boolean compare = lastSampleTime != 0 && now - lastSampleTime <= SAMPLE_INTERVAL;
        lastX = x;
        lastY = y;
        lastZ = z;
        lastSampleTime = now;
        if (compare && Math.sqrt(dx * dx + dy * dy + dz * dz) > SHAKE_THRESHOLD
                && now - lastShakeTime > SHAKE_GAP) {
            lastShakeTime = now;
            if (onShakeListener != null) {
                onShakeListener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
