package com.qualazo.qualazo.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.qualazo.qualazo.PhoneTouch;
import com.qualazo.qualazo.BackendAccounts;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.MmkvPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

import app.jewelry.JewelryManager;
import app.jewelry.JewelryState;
import backend.BackendServer;
import jewelry.StandInJewelry;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The firmware row, tapped at phone size, asks the backend; no firmware offered, no OTA screen; one offered, it is fetched and the OTA screen opens with it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class JewelryInfoActivityTest {
    private static final byte[] IMAGE = {'P', 'K', 3, 4, 1, 2, 3};
    private BackendServer server;
    private final Application app = (Application) QualaZoApplication.appContext;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start();
        ApiClient.setBackend(server.url());
        Utils.init(app);   // utilcode keeps the first Application it sees, and its top activity (the loading dialog's host): hand it this test's one
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
    }

    @After
    public void tearDown() throws Exception {
        PairedJewelry.forget("ble_ota_file_path", "PAIRED_CHANGE_CONNECT");
        server.close();
    }

    @Test
    public void firmwareOfferedOnlyWhenTheBackendHasOne() throws Exception {
        PairedJewelry.connect("TWO61", "AA:BB:CC:DD:EE:13");
        assertEquals("the serial (2A25) sent as psn", "SN0001", QualaZoApplication.session.getNickname());
        JewelryInfoActivity screen = Robolectric.buildActivity(JewelryInfoActivity.class).setup().get();
        PhoneTouch.tap(screen.findViewById(R.id.jewelry_info_ota_cl));   // a finger: the row measured 1080x0
        String noNeed = app.getString(R.string.jewelry_info_ota_no_need);
        PairedJewelry.await(() -> noNeed.equals(ShadowToast.getTextOfLatestToast()));
        assertNull("no OTA screen", shadowOf(app).getNextStartedActivity());
        assertEquals(noNeed, ShadowToast.getTextOfLatestToast());

        Map<String, Object> fw = new LinkedHashMap<>();
        fw.put("model_number", "TWO61");
        fw.put("firmware", "V2.17.0");
        fw.put("url", server.url() + upload("fw/two61.zip", IMAGE));
        server.putFirmware(fw);
        Intent ota = otaScreenFrom(screen);
        String path = ota.getStringExtra("ble_ota_file_path");
        assertArrayEquals("the downloaded image", IMAGE, Files.readAllBytes(Paths.get(path)));
        assertEquals(false, ota.getBooleanExtra("is_low_power", true));   // the stand-in reports 80 %
    }

    /** The firmware row tapped: the OTA screen that opens. */
    private Intent otaScreenFrom(JewelryInfoActivity screen) {
        StandInJewelry.pump(1000);   // a second tap a while later (taps within 1 s count towards the hidden forced update)
        PhoneTouch.tap(screen.findViewById(R.id.jewelry_info_ota_cl));
        Intent ota = null;
        for (int i = 0; i < 200 && ota == null; i++) {
            StandInJewelry.pump(100);
            ota = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(JewelryOTAActivity.class.getName(), ota.getComponent().getClassName());
        return ota;
    }

    /** A locket's update runs over the link; when it has finished, the link is still there. */
    @Test
    public void locketUpdateEndsWithTheLinkKept() throws Exception {
        StandInJewelry locket = PairedJewelry.connect("LCT01", "AA:BB:CC:DD:EE:14");
        Map<String, Object> fw = new LinkedHashMap<>();
        fw.put("model_number", "LCT01");
        fw.put("firmware", "V9.0.0");
        fw.put("url", server.url() + upload("fw/lct01.bin", IMAGE));
        server.putFirmware(fw);
        JewelryInfoActivity screen = Robolectric.buildActivity(JewelryInfoActivity.class).setup().get();
        JewelryOTAActivity update = Robolectric.buildActivity(JewelryOTAActivity.class, otaScreenFrom(screen)).setup().get();
        update.findViewById(R.id.ota_know_btn).performClick();
        PairedJewelry.await(update::isFinishing);
        assertTrue("the update finished", update.isFinishing());
        assertArrayEquals("the image reached the locket", IMAGE, locket.otaImage.toByteArray());
        StandInJewelry.pump(1000);
        assertTrue("the link is kept", locket.isConnected() && JewelryManager.getInstance().isConnected());
        assertEquals(2, JewelryState.getInstance().getConnectState());
    }

    /** After a failed update (no jewelry in DFU mode is found), Retry opens the info screen of the paired jewelry (the name and address its Unpair removes). */
    @Test
    public void retryAfterAFailedUpdateOpensThePairedJewelry() throws Exception {
        PairedJewelry.connect("TWO61", "AA:BB:CC:DD:EE:15");
        JewelryOTAActivity update = Robolectric.buildActivity(JewelryOTAActivity.class,
                new Intent(app, JewelryOTAActivity.class).putExtra("ble_ota_file_path", "none.zip")).setup().get();
        update.findViewById(R.id.ota_know_btn).performClick();
        retryOpensThePairedJewelry(update);
        JewelryOTATestActivity developer = Robolectric.buildActivity(JewelryOTATestActivity.class).setup().get();
        developer.findViewById(R.id.ota_know_btn).performClick();   // the image picker
        shadowOf(developer).receiveResult(shadowOf(developer).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("file:///none.zip")));
        retryOpensThePairedJewelry(developer);
    }

    private static void retryOpensThePairedJewelry(Activity failed) {
        PairedJewelry.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_btn).performClick();
        Intent info = shadowOf(failed).getNextStartedActivity();
        assertEquals(JewelryInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("TWO61 AA:BB:CC:DD:EE:15", info.getStringExtra(JewelryPairedListActivity.SELECTED_JEWELRY)
                + " " + info.getStringExtra(JewelryPairedListActivity.SELECTED_ADDRESS));
    }

    /** Two accounts in turn pair a jewelry on the connect screen and unbind it here (a relieve binds nothing; the delete frees its MAC). */
    @Test
    public void twoAccountsEachUnbindTheirJewelry() throws Exception {
        for (String mobile : new String[] {"13800000051", "13800000052"}) {
            QualaZoApplication.currentOwner.setToken(BackendAccounts.register(server, mobile).getToken());
            pairOnTheConnectScreen("TWO61", "AA:BB:CC:DD:EE:16");
            unbindOnTheInfoScreen("TWO61", "AA:BB:CC:DD:EE:16");
        }
    }

    /** A safety jewelry unbound here, also after a switch to another jewelry and back on the paired list (binds
     *  sending no IMEI), leaves its account's list and releases its IMEI: no alarm reaches its old user, another account
     *  pairs it and binds the IMEI. */
    @Test
    public void unboundSafetyJewelryReleasesItsImei() throws Exception {
        String imei = "860000000000053", token = BackendAccounts.register(server, "13800000053").getToken();
        QualaZoApplication.currentOwner.setToken(token);
        pairOnTheConnectScreen("TWO41", "AA:BB:CC:DD:EE:18");
        BackendAccounts.post(server, "v3/Firmware/bindState", token, "imei", imei, "operation", "connect");
        server.setSafeExpiry(imei, System.currentTimeMillis() / 1000 + 90L * 24 * 3600);
        BackendAccounts.post(server, "v2/multiJewellery/addMulti", token, "mac_address", "AA:BB:CC:DD:EE:19", "device_name", "TWO55");
        BackendAccounts.online();
        for (int i = 0; i < 2; i++) {   // to the TWO55 and back
            MmkvPrefs.remove(app, "PAIRED_CHANGE_CONNECT");
            ActivityController<JewelryPairedListActivity> screen = Robolectric.buildActivity(JewelryPairedListActivity.class).setup();
            RecyclerView list = screen.get().findViewById(R.id.paired_list_rv);
            PairedJewelry.await(() -> list.getChildCount() == 3);   // two rows and the footer
            int other = list.getChildAt(0).findViewById(R.id.jewelry_paired_switch_tv).getVisibility() == View.VISIBLE ? 0 : 1;
            PhoneTouch.tap(list.getChildAt(other).findViewById(R.id.jewelry_paired_main_cl));   // the row not selected
            PhoneTouch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_sure_tv));
            View switching = screen.get().findViewById(R.id.jewelry_paired_change_cl);   // hidden when the link is let go and the other stored
            PairedJewelry.await(() -> MmkvPrefs.getBoolean(app, "PAIRED_CHANGE_CONNECT", false) && switching.getVisibility() == View.GONE);
            screen.pause();   // left, as when the next screen covers it: a resumed list takes every later apart event for its own switch
        }
        unbindOnTheInfoScreen("TWO41", "AA:BB:CC:DD:EE:18");
        assertFalse("no alarm for the old user", server.raiseAlarm(imei));
        assertFalse("left the list", BackendAccounts.post(server, "v2/multiJewellery/getMulti", token).toString().contains("TWO41"));
        QualaZoApplication.currentOwner.setToken(token = BackendAccounts.register(server, "13800000054").getToken());
        pairOnTheConnectScreen("TWO41", "AA:BB:CC:DD:EE:18");
        BackendAccounts.post(server, "v3/Firmware/bindState", token, "imei", imei, "operation", "connect");   // throws when refused
    }

    /** A safety jewelry deleted with the paired list's delete icon (another one in use) frees the IMEI bound with it
     *  too: no alarm reaches its old user, another account pairs it and binds the IMEI, which the old one is then refused (902). */
    @Test
    public void safetyJewelryDeletedOnThePairedListReleasesItsImei() throws Exception {
        String imei = "866247470000343", mac = "AA:BB:CC:DD:EE:1A", old = BackendAccounts.register(server, "13800000055").getToken();
        QualaZoApplication.currentOwner.setToken(old);
        pairOnTheConnectScreen("TWO43", mac);
        BackendAccounts.post(server, "v3/Firmware/bindState", old, "imei", imei, "mac_address", mac, "operation", "connect");   // as the IMEI screen binds it
        server.setSafeExpiry(imei, System.currentTimeMillis() / 1000 + 90L * 24 * 3600);
        BackendAccounts.post(server, "v2/multiJewellery/addMulti", old, "mac_address", "AA:BB:CC:DD:EE:1B", "device_name", "TWO55", "is_select", "1");   // in use
        BackendAccounts.online();
        ActivityController<JewelryPairedListActivity> screen = Robolectric.buildActivity(JewelryPairedListActivity.class).setup();
        RecyclerView list = screen.get().findViewById(R.id.paired_list_rv);
        PairedJewelry.await(() -> list.getChildCount() == 3);   // two rows and the footer
        int two43 = list.getChildAt(0).findViewById(R.id.jewelry_paired_delete_iv).getVisibility() == View.VISIBLE ? 0 : 1;   // not in use
        PhoneTouch.tap(list.getChildAt(two43).findViewById(R.id.jewelry_paired_delete_iv));
        PhoneTouch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_sure_tv));
        PairedJewelry.await(() -> list.getChildCount() == 2);   // relieve and delMulti answered, the row gone
        screen.pause();   // left: a resumed list takes later apart events
        assertFalse("no alarm for the old user", server.raiseAlarm(imei));
        PairedJewelry.forget();
        String other = BackendAccounts.register(server, "13800000056").getToken();
        QualaZoApplication.currentOwner.setToken(other);
        pairOnTheConnectScreen("TWO43", mac);
        BackendAccounts.post(server, "v3/Firmware/bindState", other, "imei", imei, "mac_address", mac, "operation", "connect");   // throws when refused
        assertTrue("held from the old user", BackendAccounts.postRaw(server, "v3/Firmware/bindState", old, "imei", imei, "operation", "connect").contains("\"errorCode\":902"));
    }

    /** The connect screen finds name/mac, binds it on the backend and connects it: no failure shown. */
    private void pairOnTheConnectScreen(String name, String mac) {
        StandInJewelry jewelry = PairedJewelry.install(name, mac);
        ShadowSettings.setCanDrawOverlays(true);   // the screen scans only with it
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_COMPANION_DEVICE_SETUP, false);   // no association step
        View fail = Robolectric.buildActivity(JewelryConnectActivity.class).setup().get().findViewById(R.id.jewelry_connect_fail_layout);
        StandInJewelry.pump(1200);   // the screen starts its discovery after 800 ms
        jewelry.advertise(BluetoothAdapter.getDefaultAdapter());
        PairedJewelry.await(() -> fail.getVisibility() == View.VISIBLE || jewelry.isConnected() && !jewelry.framesOf(1, 3).isEmpty());
        assertTrue(name + " paired", fail.getVisibility() == View.GONE && jewelry.isConnected());
    }

    /** Opens the paired jewelry's info screen as the paired list does, taps Unpair and confirms: the unbind's success shows. */
    private void unbindOnTheInfoScreen(String name, String mac) throws Exception {
        JewelryInfoActivity info = Robolectric.buildActivity(JewelryInfoActivity.class, new Intent(app, JewelryInfoActivity.class)
                .putExtra(JewelryPairedListActivity.SELECTED_JEWELRY, name).putExtra(JewelryPairedListActivity.SELECTED_ADDRESS, mac)).setup().get();
        BackendAccounts.online();
        PhoneTouch.tap(info.findViewById(R.id.jewelry_apart_tv));   // a safety jewelry asks for its guard first
        PairedJewelry.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_sure_tv) != null);
        PhoneTouch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_sure_tv));
        String success = app.getString(R.string.unbind_paired_success);
        PairedJewelry.await(() -> success.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(name, success, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        ShadowDialog.reset();
        PairedJewelry.forget();
    }

    /** Puts bytes on the backend's file host as an upload would; returns the key they are served at. */
    private String upload(String key, byte[] bytes) throws Exception {
        String token = BackendAccounts.post(server, "v2/qiniu/getToken", null).getAsJsonObject().get("upToken").getAsString();
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("key", key)
                .addFormDataPart("token", token)
                .addFormDataPart("file", "f.zip", RequestBody.create(MediaType.parse("application/zip"), bytes)).build();
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(server.url()).post(body).build()).execute()) {
            assertEquals(200, r.code());
        }
        return key;
    }
}
