package com.qualazo.qualazo.activity;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.utils.MmkvPrefs;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import app.jewelry.JewelryManager;
import app.jewelry.JewelryState;
import jewelry.StandInJewelry;

/** Shared steps of the jewelry screen tests: a paired stand-in jewelry brought up by the app, and forgetting it. */
public final class PairedJewelry {
    private PairedJewelry() {
    }

    /** A stand-in jewelry that the app knows (MMKV keys only, as after pairing). */
    public static StandInJewelry install(String name, String mac) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        StandInJewelry jewelry = new StandInJewelry(name, mac);
        jewelry.install(adapter);
        return jewelry;
    }

    /** Pairs name/mac and lets the app connect it as after login (JewelryManager.initBluetoothState). */
    public static StandInJewelry connect(String name, String mac) {
        StandInJewelry jewelry = install(name, mac);
        Context context = QualaZoApplication.appContext;
        MmkvPrefs.put(context, "paired_ble_adress", mac);
        MmkvPrefs.put(context, "paired_jewelry_name", name);
        JewelryManager.getInstance().initBluetoothState();
        await(() -> JewelryManager.getInstance().isConnected() && !jewelry.framesOf(3, 1).isEmpty());   // synced
        return jewelry;
    }

    /** Runs the main looper (real time passing, the Nordic queue needs it) until done holds, at most about 20 s. */
    public static void await(Callable<Boolean> done) {
        try {
            for (int i = 0; i < 200 && !done.call(); i++) StandInJewelry.pump(100);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Drops the link and the stored pairing; the singletons start afresh in the next test. */
    public static void forget(String... moreKeys) throws Exception {
        JewelryManager.getInstance().reset();
        StandInJewelry.pump(200);
        Context context = QualaZoApplication.appContext;
        for (String k : new String[]{"paired_ble_adress", "paired_jewelry_name", "paired_first_connect"}) {
            MmkvPrefs.remove(context, k);
        }
        for (String k : moreKeys) MmkvPrefs.remove(context, k);
        for (Class<?> c : new Class<?>[]{JewelryManager.class, JewelryState.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }
}
