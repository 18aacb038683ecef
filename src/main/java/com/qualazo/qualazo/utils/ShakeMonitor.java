/*
 * Turns three inputs into one throttled callback: accelerometer shakes (type 0), jewelry click
 * events (1) and jewelry touch events (2). Each source checks its own enable flag and the shared
 * lastEventTime, so after a delivered event all sources stay silent for 3000 ms. start registers
 * the sensor listener and, if click or touch is enabled, subscribes the annotated handlers and
 * suppresses JewelryManager's click handling; stop undoes both. isStart keeps repeated start or
 * stop calls from registering or unregistering twice.
 */
package com.qualazo.qualazo.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;

import app.jewelry.JewelryManager;
import common.Logger;

public class ShakeMonitor implements SensorEventListener, SubscriberListener {
    /**
     * Threshold in m/s² on any single axis; gravity alone reads about 9.8, so passing 15 needs a
     * sharp movement.
     */
    private final float DEFAULT_ACCELEROMETER_VALUE = 15;
    /**
     * Cooldown in milliseconds, shared by all three sources through lastEventTime.
     */
    private final int DEFAULT_SENSOR_TIME = 3000;
    private boolean enablePhoneShake = false;
    private boolean enableJewelryClick = true;
    private boolean enableJewelryTouch = true;
    private SensorManager sensorManager;
    private Sensor sensor;
    /**
     * elapsedRealtime of the last accepted event; it starts at 0, so the first event passes once
     * the device has been up for 3 s.
     */
    private long lastEventTime;
    private Context mContext;
    private OnShakeListener onEventListener;
    private boolean isStart;

    public ShakeMonitor(Context context) {
        this.mContext = context;
        sensorManager = (SensorManager) this.mContext.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
    }

    public boolean isEnableJewelryClickEnable() {
        return enableJewelryClick;
    }

    public boolean isEnableJewelryTouch() {
        return enableJewelryTouch;
    }

    public boolean isEnablePhoneShake() {
        return enablePhoneShake;
    }

    public boolean isPhoneShakeEnable() {
        return enablePhoneShake;
    }


    /**
     * Subscribed in start and run on the UI thread; the time stamp is set only when a listener
     * exists, so a click with no listener does not start the cooldown.
     */
    @EventInject(eventType = "E_JEWERLY_CLICK", runThread = TaskType.UI)
    public void jewelryClickEvent(EventData event) {
        if (!enableJewelryClick) {
            return;
        }
        if ((SystemClock.elapsedRealtime() - lastEventTime) < DEFAULT_SENSOR_TIME) {
            return;
        }
        if (onEventListener != null) {
            lastEventTime = SystemClock.elapsedRealtime();
            onEventListener.onEvent(1);
        }
    }

    /**
     * Same gating as the click handler, reporting type 2.
     */
    @EventInject(eventType = "E_JEWERLY_TOUCH", runThread = TaskType.UI)
    public void jewelryTouchEvent(EventData event) {
        if (!enableJewelryTouch) {
            return;
        }
        if ((SystemClock.elapsedRealtime() - lastEventTime) < DEFAULT_SENSOR_TIME) {
            return;
        }
        if (onEventListener != null) {
            lastEventTime = SystemClock.elapsedRealtime();
            onEventListener.onEvent(2);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    public void onEventException(String eventId, EventData event, Throwable exception) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The cooldown is checked first; while it runs, readings are dropped whatever the shake
        // flag says.
        if ((SystemClock.elapsedRealtime() - lastEventTime) < DEFAULT_SENSOR_TIME) {
            return;
        }
        if (!enablePhoneShake) {
            return;
        }

        int sensorType = event.sensor.getType();
        float[] values = event.values;
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            // Any one axis over the threshold counts; the axes are not combined into a magnitude.
            if (Math.abs(values[0]) > DEFAULT_ACCELEROMETER_VALUE || Math.abs(values[1]) > DEFAULT_ACCELEROMETER_VALUE || Math
                    .abs(values[2]) > DEFAULT_ACCELEROMETER_VALUE) {

                // Unlike the jewelry handlers, a shake starts the cooldown even when no listener
                // is set.
                lastEventTime = SystemClock.elapsedRealtime();
                if (onEventListener != null) {
                    Logger.log("trigger onShake event from phone Sensor!");
                    onEventListener.onEvent(0);
                }
            }
        }
    }

    public void setEnableJewelryClick(boolean enable) {
        enableJewelryClick = enable;
    }

    public void setEnableJewelryTouch(boolean enable) {
        enableJewelryTouch = enable;
    }

    public void setOnEventListener(OnShakeListener listener) {
        this.onEventListener = listener;
    }

    public void start() {
        // The sensor is registered even when phone shake is off; onSensorChanged drops readings
        // until the flag is set.
        if (sensor != null && !isStart) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        // Jewelry events are subscribed only if click or touch was enabled at start time. Each
        // handler also checks its own flag.
        if ((enableJewelryClick || enableJewelryTouch) && !isStart) {
            JewelryManager.getInstance().setSuppressClick(true);
            InjectUtils.injectOnlyEvent(this);
        }
        isStart = true;
    }

    public void stop() {

        if (sensorManager != null && isStart) {
            sensorManager.unregisterListener(this);
        }
        // Mirrors start: click suppression is lifted and every event subscription of this object
        // is removed.
        if ((enableJewelryClick || enableJewelryTouch) && isStart) {
            JewelryManager.getInstance().setSuppressClick(false);
            InjectUtils.injectUnregisterListenerAll(this);
        }
        isStart = false;
    }

    /**
     * Despite its getter-style name this sets the shake flag, which is read on every sensor
     * reading.
     */
    public void isEnablePhoneShake(boolean enable) {
        enablePhoneShake = enable;
    }

    /**
     * eventType is 0 for a phone shake, 1 for a jewelry click and 2 for a jewelry touch.
     */
    public interface OnShakeListener {
        void onEvent(int eventType);
    }
}
