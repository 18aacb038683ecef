package com.jalvovo.framework.event;

/**
 * Thread on which a subscriber method is called: the main looper (UI) or a background thread (Async).
 */
public enum TaskType {
    UI,
    Async
}
