package com.jalvovo.framework.event;

/**
 * Told when one of its subscriber methods throws while handling an event.
 */
public interface SubscriberListener {
    void onEventException(String eventType, EventData data, Throwable throwable);
}
