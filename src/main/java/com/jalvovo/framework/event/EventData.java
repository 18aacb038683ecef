package com.jalvovo.framework.event;

/**
 * Marker for objects carried by a string-keyed event of {@link EventBus}.
 */
public interface EventData {
}
