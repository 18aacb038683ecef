package com.qualazo.qualazo.tim;

/**
 * Direction of the last vertical swipe on the chat screen, written by TapRelativeLayout.
 */
public final class TimScrollState {
    public static volatile boolean isScrollUp;

    private TimScrollState() {
    }
}
