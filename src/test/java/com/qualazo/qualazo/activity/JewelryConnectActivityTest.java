package com.qualazo.qualazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.companion.CompanionDeviceManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.blankj.utilcode.util.Utils;
import com.qualazo.qualazo.PhoneTouch;
import com.qualazo.qualazo.BackendAccounts;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.LocalJewelryInfo;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.LocalJewelryDbHelper;
import com.qualazo.qualazo.utils.MmkvPrefs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCompanionDeviceManager;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Field;
import java.util.List;

import app.jewelry.JewelryManager;
import app.jewelry.JewelryState;
import backend.BackendServer;
import cdm.AppInitHelper;
import jewelry.StandInJewelry;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The connect screen scans, binds the found jewelry on the backend, stores it and connects it. */
@RunWith(RobolectricTestRunner.class)
public class JewelryConnectActivityTest {

    private static final String MAC = "AA:BB:CC:DD:EE:02";
    private BackendServer server;
    private StandInJewelry jewelry;
    private ActivityController<JewelryConnectActivity> screen;

    @After
    public void close() throws Exception {
        if (screen != null) screen.destroy();
        JewelryManager.getInstance().reset();
        PairedJewelry.await(() -> jewelry == null || !jewelry.isConnected());   // the unbind event lands in this test
        StandInJewelry.pump(200);
        for (Class<?> c : new Class<?>[]{JewelryManager.class, JewelryState.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        for (String key : new String[]{"paired_ble_adress", "paired_jewelry_name"}) {
            MmkvPrefs.remove(QualaZoApplication.appContext, key);
        }
        if (server != null) server.close();
    }

    private JSONObject post(String path, FormBody body) throws Exception {
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(server.url() + path).post(body).build()).execute()) {
            return new JSONObject(r.body().string());
        }
    }

    /** A signed-in account, Bluetooth on, the stand-in jewelry in reach; the connect screen opened. */
    private JewelryConnectActivity openScreen(String mac, boolean companionSetup) throws Exception {
        server = new BackendServer().start();
        ApiClient.setBackend(server.url());
        // a signed-in account (its token is what the app sends)
        post("v3/User/getsmst", new FormBody.Builder().add("mobile", "13800000002").build());
        JSONObject reg = post("v3/User/register", new FormBody.Builder().add("mobile", "13800000002")
                .add("verifycode", server.smsCode("13800000002")).add("pwd", "secret1").build());
        QualaZoApplication.currentOwner.setToken(reg.getJSONObject("data").getString("token"));

        Context context = QualaZoApplication.appContext;
        Utils.init((Application) context);   // utilcode keeps the first Application it sees (the companion helper takes its system service): hand it this test's one
        for (String key : new String[]{"paired_ble_adress", "paired_jewelry_name"}) MmkvPrefs.remove(context, key);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(context.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_COMPANION_DEVICE_SETUP, companionSetup);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        jewelry = new StandInJewelry("TWO62", mac);
        jewelry.install(adapter);

        screen = Robolectric.buildActivity(JewelryConnectActivity.class).setup();
        assertEquals(View.GONE, screen.get().findViewById(R.id.jewelry_connect_fail_layout).getVisibility());
        StandInJewelry.pump(1200);          // the screen starts its discovery after 800 ms
        jewelry.advertise(adapter);
        return screen.get();
    }

    @Test
    public void scanFindsJewelryBindsStoresAndConnects() throws Exception {
        View failure = openScreen(MAC, false).findViewById(R.id.jewelry_connect_fail_layout);   // no companion-device association step on this phone
        Context context = QualaZoApplication.appContext;
        // bind + addMulti on the backend, then connect and sync
        PairedJewelry.await(() -> jewelry.isConnected() && !jewelry.framesOf(1, 3).isEmpty());

        assertEquals(MAC, MmkvPrefs.getString(context, "paired_ble_adress", ""));
        assertEquals("TWO62", MmkvPrefs.getString(context, "paired_jewelry_name", ""));
        List<LocalJewelryInfo> rows = LocalJewelryDbHelper.getInstance().getAll();
        assertTrue("a local row for the new jewelry", rows.stream().anyMatch(r -> MAC.equals(r.getMac_address())));
        assertTrue("the new jewelry is connected", jewelry.isConnected());
        assertTrue("it got the time sync", !jewelry.framesOf(1, 3).isEmpty());
        assertEquals("no failure shown on success", View.GONE, failure.getVisibility());
    }

    /** The found jewelry's manufacturer data (company 0x0A0B, 01 02 03 04) is kept as advertised, the key's two bytes low first. */
    @Test
    public void vendorDataOfTheFoundJewelryIsKeptAsAdvertised() throws Exception {
        MmkvPrefs.remove(QualaZoApplication.appContext, "qualazo_device_info");
        openScreen("AA:BB:CC:DD:EE:06", false);
        PairedJewelry.await(() -> jewelry.isConnected() && !jewelry.framesOf(1, 3).isEmpty());
        assertEquals("0b0a01020304", MmkvPrefs.getString(QualaZoApplication.appContext, "qualazo_device_info", ""));
    }

    /** With companion-device setup the found jewelry is first associated (the system's chooser), then bound and connected; the keep-alive watches its presence. */
    @Test
    public void companionAssociationFirstThenItsPresenceIsWatched() throws Exception {
        String mac = "AA:BB:CC:DD:EE:05";   // another jewelry (the scan passes over ones in the local list)
        JewelryConnectActivity connect = openScreen(mac, true);
        Context context = QualaZoApplication.appContext;
        ShadowCompanionDeviceManager cdm = shadowOf(context.getSystemService(CompanionDeviceManager.class));
        PairedJewelry.await(() -> cdm.getLastAssociationCallback() != null);
        assertTrue("not bound before the association", MmkvPrefs.getString(context, "paired_ble_adress", "").isEmpty());

        // the system shows its chooser, the user picks the jewelry: it is associated and the result comes back
        cdm.getLastAssociationCallback().onDeviceFound(
                PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE).getIntentSender());
        cdm.addAssociation(mac);
        shadowOf(connect).callOnActivityResult(AppInitHelper.REQUEST_CODE_PAIRING, Activity.RESULT_OK, null);
        PairedJewelry.await(() -> jewelry.isConnected() && !jewelry.framesOf(1, 3).isEmpty());

        assertEquals(mac, MmkvPrefs.getString(context, "paired_ble_adress", ""));
        assertTrue("the jewelry is connected", jewelry.isConnected());
        assertTrue("its presence is watched", mac.equalsIgnoreCase(cdm.getLastObservingDevicePresenceDeviceAddress()));
    }

    /** At phone size: a new user picks the Bluetooth jewelry on the type choice by a finger (the card measured 0x0) and reaches the connect screen. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void newUserPicksBluetoothJewelryByTouchAndReachesTheConnectScreen() {
        BackendAccounts.online();
        shadowOf((Application) QualaZoApplication.appContext).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        JewelrySelectActivity select = Robolectric.buildActivity(JewelrySelectActivity.class, new Intent().putExtra("from_type", "login")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PhoneTouch.tap(select.findViewById(R.id.selectJewelryGoBle));
        Intent next = shadowOf(select).getNextStartedActivity();
        assertEquals(JewelryConnectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("login", next.getStringExtra("from_type"));
    }
}
