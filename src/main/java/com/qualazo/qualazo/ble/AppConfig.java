package com.qualazo.qualazo.ble;

import android.provider.Settings;

import com.qualazo.qualazo.QualaZoApplication;

/**
 * BLE-side app settings: the id this phone gives the backend when it asks for a firmware rescue.
 */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /** Whether a screen is listening for jewelry shake events (set by ShakeListener). */
    private volatile boolean jewelryListening;

    public void setJewelryListening(boolean listening) {
        jewelryListening = listening;
    }

    /** The phone's Android id, or null when no context is set. */
    public String getDeviceId() {
        if (QualaZoApplication.appContext == null) {
            return null;
        }
        return Settings.Secure.getString(QualaZoApplication.appContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}
