package com.qualazo.qualazo.service;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.utils.MmkvPrefs;

import java.lang.reflect.Field;

import app.jewelry.JewelryManager;
import app.jewelry.JewelryState;
import jewelry.StandInJewelry;

/** Test setup: a stand-in jewelry paired in the prefs and connected as the app does at boot (see JewelryLinkTest). */
public final class PairedStandInJewelry {
    public static final String MAC = "AA:BB:CC:DD:EE:07";

    private PairedStandInJewelry() {
    }

    /** Pairs and connects a jewelry of that model name; returns it once the link is up. */
    public static StandInJewelry connect(String model) {
        Context context = QualaZoApplication.appContext;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        StandInJewelry jewelry = new StandInJewelry(model, MAC);
        jewelry.install(adapter);
        MmkvPrefs.put(context, "paired_ble_adress", MAC);
        MmkvPrefs.put(context, "paired_jewelry_name", model);
        JewelryManager.getInstance().initBluetoothState();
        StandInJewelry.pump(3000);
        if (!jewelry.isConnected()) throw new IllegalStateException("the stand-in jewelry did not connect");
        return jewelry;
    }

    /** Drops the link, the pairing prefs (one static store for the whole run) and the link singletons. */
    public static void forget() throws Exception {
        Context context = QualaZoApplication.appContext;
        JewelryManager.getInstance().reset();
        StandInJewelry.pump(200);
        for (String k : new String[]{"paired_ble_adress", "paired_jewelry_name", "paired_first_connect", "user_login"}) {
            MmkvPrefs.remove(context, k);
        }
        for (Class<?> c : new Class<?>[]{JewelryManager.class, JewelryState.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }
}
