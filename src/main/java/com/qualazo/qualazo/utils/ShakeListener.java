/*
 * Detects shakes from the phone's accelerometer and receives click and touch events from a jewelry
 * device through annotated event handlers. It forwards them to the optional OnShakeListener and
 * OnTouchListener callbacks. A single timestamp enforces one 3-second cooldown shared by sensor
 * shakes, jewelry clicks and jewelry touches, so any delivered trigger suppresses all three for
 * that period. start registers the sensor listener and the event handlers according to the two
 * support flags, and stop undoes them. isStart keeps both calls from acting twice in a row.
 */
package com.qualazo.qualazo.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import common.Logger;
import com.qualazo.qualazo.ble.AppConfig;

import org.greenrobot.eventbus.EventBus;

/**
 * 监听手机摇一摇（加速度传感器）以及首饰的 E_JEWERLY_CLICK、E_JEWERLY_TOUCH 事件。
 */
public class ShakeListener implements SensorEventListener, SubscriberListener {
    /**
     * The threshold is in m/s² per axis. Gravity alone is about 9.8, so a phone lying still never
     * passes it, while a sharp jolt on any single axis does.
     */
    private final float DEFAULT_ACCELEROMETER_VALUE = 15f;
    private final int DEFAULT_SENSOR_TIME = 3000;
    private SensorManager sensorManager;
    private Sensor sensor;
    private Context mContext;
    private OnShakeListener onShakeListener;
    private OnTouchListener onTouchListener;
    /**
     * Holds the time of the last delivered trigger. It is 0 at construction, so the first event
     * always passes the cooldown.
     */
    private long lasttime;
    private boolean supportJewelry = true;
    private boolean supportSensorShake = true;
    private boolean isStart;

    public boolean isSupportJewelry() {
        return supportJewelry;
    }

    public boolean isSupportSensorShake() {
        return supportSensorShake;
    }

    @EventInject(eventType = "E_JEWERLY_CLICK", runThread = TaskType.UI)
    public void jewrlyClickEvent(EventData eventData) {
        // For example, a click arriving 1200 ms after a shake is dropped. The timestamp only moves
        // when a listener is set, so clicks without a listener never start the cooldown.
        if (System.currentTimeMillis() - lasttime < DEFAULT_SENSOR_TIME) {
            return;
        }
        if (onShakeListener != null) {
            lasttime = System.currentTimeMillis();
            onShakeListener.onShake();
        }
    }

    @EventInject(eventType = "E_JEWERLY_TOUCH", runThread = TaskType.UI)
    public void jewrlyTouchEvent(EventData eventData) {
        if (System.currentTimeMillis() - lasttime < DEFAULT_SENSOR_TIME) {
            return;
        }
        if (onTouchListener != null) {
            lasttime = System.currentTimeMillis();
            onTouchListener.onTouch();
        }
    }

    public ShakeListener(Context context) {
        mContext = context;
        sensorManager = (SensorManager) mContext
                .getSystemService(mContext.SENSOR_SERVICE);
        // A null manager or a missing accelerometer leaves sensor null. start then skips sensor
        // registration, while jewelry events can still be enabled.
        if (sensorManager != null) {
            sensor = sensorManager
                    .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (System.currentTimeMillis() - lasttime < DEFAULT_SENSOR_TIME) {
            return;
        }
        int sensorType = event.sensor.getType();
        float[] values = event.values;
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            // For example, values (2, 16, 9.8) pass because the absolute y value, 16, exceeds 15.
            // Only one axis needs to exceed the threshold.
            if ((Math.abs(values[0]) > DEFAULT_ACCELEROMETER_VALUE
                    || Math.abs(values[1]) > DEFAULT_ACCELEROMETER_VALUE || Math
                    .abs(values[2]) > DEFAULT_ACCELEROMETER_VALUE)) {
                // Unlike the jewelry handlers, the cooldown starts here even when no shake
                // listener is set.
                lasttime = System.currentTimeMillis();
                if (onShakeListener != null) {
                    onShakeListener.onShake();
                    Logger.log("trigger onShake event frome phone Sensor!");
                }
            }
        }
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    public void setOnTouchListener(OnTouchListener listener) {
        onTouchListener = listener;
    }

    public interface OnShakeListener {
        public void onShake();
    }

    public interface OnTouchListener {
        public void onTouch();
    }

    public void setSupportJewelry(boolean supportJewelry) {
        this.supportJewelry = supportJewelry;
    }

    public void setSupportSensorShake(boolean supportSensorShake) {
        this.supportSensorShake = supportSensorShake;
    }

    public void start() {
        // The isStart check keeps repeated start calls from registering the listener a second
        // time.
        if (supportSensorShake && sensor != null && !isStart) {
            sensorManager.registerListener(this, sensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
        if (supportJewelry && !isStart) {
            AppConfig.getInstance().setJewelryListening(true);
            // The annotated jewelry handlers above only receive events after this registration.
            InjectUtils.injectOnlyEvent(this);
        }
        isStart = true;
    }

    public void stop() {
        // Both support flags are read again at this point, so they must stay unchanged between
        // start and stop for stop to undo exactly what start did.
        if (supportSensorShake && sensorManager != null && isStart) {
            sensorManager.unregisterListener(this);
        }
        if (supportJewelry && isStart) {
            AppConfig.getInstance().setJewelryListening(false);
            InjectUtils.injectUnregisterListenerAll(this);
            EventBus.getDefault().unregister(this);
        }
        isStart = false;
    }

    @Override
    public void onEventException(String eventType, EventData eventData, Throwable throwable) {

    }
}
