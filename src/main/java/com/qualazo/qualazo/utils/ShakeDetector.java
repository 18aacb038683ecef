/*
 * Listens to the accelerometer between start and stop and counts a reading with any axis above the
 * threshold as a shake, unless the last counted one was under 1500 ms ago. Each counted shake
 * runs, in order: stop when not repeatable, the optional beep, the optional vibration, then the
 * listener. The started flag keeps start and stop from registering or unregistering twice.
 */
package com.qualazo.qualazo.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

import common.Logger;

/**
 * Detects a phone shake with the accelerometer: one axis above 15 m/s² (gravity alone stays
 * below it), at most one shake per 1500 ms. On a shake it beeps and vibrates briefly (each can be
 * turned off) and calls the listener; a detector that is not repeatable stops after the first
 * shake.
 */
public class ShakeDetector implements SensorEventListener {
    private static final float SHAKE_THRESHOLD = 15f;
    private static final long SHAKE_INTERVAL_MS = 1500;

    private final Context context;
    private final SensorManager sensorManager;
    private final Sensor sensor;
    private ShakeListener listener;
    private boolean repeatable = true;
    private boolean soundEnabled = true;
    private boolean vibrateEnabled = true;
    private boolean started;
    /**
     * Starts at 0, so the first shake always passes the interval check.
     */
    private long lastShakeTime;

    public interface ShakeListener {
        void onShake();
    }

    public ShakeDetector(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
        // Null on a device without an accelerometer; start then does nothing and started stays
        // false.
        sensor = sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) : null;
    }

    public void setRepeatable(boolean repeatable) {
        this.repeatable = repeatable;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    public void setVibrateEnabled(boolean vibrateEnabled) {
        this.vibrateEnabled = vibrateEnabled;
    }

    public void setListener(ShakeListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the same field as setListener; whichever is called last wins.
     */
    public void setOnShakeListener(ShakeListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (!started && sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            started = true;
        }
    }

    public void stop() {
        if (started) {
            sensorManager.unregisterListener(this);
            started = false;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        float[] v = event.values;
        // Example: a phone lying flat reads about (0, 0, 9.8), under 15 on every axis, so nothing
        // happens; (3, 16.2, 9) counts.
        if (Math.abs(v[0]) <= SHAKE_THRESHOLD && Math.abs(v[1]) <= SHAKE_THRESHOLD && Math.abs(v[2]) <= SHAKE_THRESHOLD) {
            return;
        }
        long now = System.currentTimeMillis();
        // Example: after a shake counted at 1000 ms, a reading at 2400 is dropped (1400 < 1500)
        // and one at 2500 counts; dropped readings do not move lastShakeTime.
        if (now - lastShakeTime < SHAKE_INTERVAL_MS) {
            return;
        }
        lastShakeTime = now;
        if (!repeatable) {
            // Stopping before the listener runs means a listener that calls start again registers
            // afresh.
            stop();
        }
        if (soundEnabled) {
            try {
                // A 150 ms beep at volume 80 of 100; a failure is logged and the vibration and
                // listener still run.
                ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80);
                tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
            } catch (RuntimeException e) {
                Logger.log("ShakeDetector tone: " + e.getMessage());
            }
        }
        if (vibrateEnabled) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null && vibrator.hasVibrator()) {
                try {
                    // A SecurityException, e.g. without the vibrate permission, is only logged.
                    vibrator.vibrate(200);
                } catch (SecurityException e) {
                    Logger.log("ShakeDetector vibrate: " + e.getMessage());
                }
            }
        }
        if (listener != null) {
            listener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
