package com.qualazo.qualazo.device;

import app.jewelry.JewelryUtils;

/**
 * Sorts the paired jewelry by name for screens whose texts differ per model. The chat help
 * shows the touch-signal texts for a special device.
 */
public final class DeviceNameFilter {

    private DeviceNameFilter() {
    }

    /**
     * True when the paired jewelry is TWO33 to TWO35 (best reading: the touch models that the
     * older home gave the reminder tabs to; the tree names no other list).
     */
    public static boolean isSpecialDevice() {
        return JewelryUtils.isCurrentTwo33To35();
    }
}
