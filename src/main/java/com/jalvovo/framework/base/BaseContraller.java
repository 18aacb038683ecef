package com.jalvovo.framework.base;

import android.util.Log;

import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;

/**
 * Base of the controllers: its {@link com.jalvovo.framework.annotation.EventInject} methods are
 * registered on the event bus when it is built.
 */
public class BaseContraller implements SubscriberListener {

    public BaseContraller() {
        InjectUtils.injectOnlyEvent(this);
    }

    @Override
    public void onEventException(String eventType, EventData data, Throwable throwable) {
        Log.e(getClass().getSimpleName(), "event " + eventType + " failed", throwable);
    }
}
