package com.qualazo.qualazo.activity.homeActivities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.google.gson.JsonObject;
import com.qualazo.qualazo.BackendAccounts;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.LoginInfoBean;
import com.qualazo.qualazo.data.db.LocketHistoryEntity;
import com.qualazo.qualazo.fragment.LCTFragment;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.MmkvPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import app.jewelry.JewelryManager;
import app.jewelry.JewelryState;
import backend.BackendServer;
import jewelry.StandInJewelry;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** B8: the LCT home (picked for an LCT locket) starts, and its locket tab loads the locket's photo from Locket/getLocket. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = BackendAccounts.NATIVE_LOADERS)
public class LCTHomeActivityTest {
    private static final String MAC = "AA:BB:CC:DD:EE:23";
    private final Context context = QualaZoApplication.appContext;
    private BackendServer server;

    @After
    public void close() throws Exception {
        JewelryManager.getInstance().reset();
        StandInJewelry.pump(200);
        for (String k : new String[]{"paired_ble_adress", "paired_jewelry_name", "paired_first_connect"}) MmkvPrefs.remove(context, k);
        for (Class<?> c : new Class<?>[]{JewelryManager.class, JewelryState.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        ApiClient.setBackend(null);
        server.close();
    }

    @Test
    public void lctHomeShowsTheLocketsPhotoFromTheBackend() throws Exception {
        server = new BackendServer().start();
        ApiClient.setBackend(server.url());
        LoginInfoBean login = BackendAccounts.register(server, "13800000323");
        BackendAccounts.logIn(login);
        BackendAccounts.online();
        // the locket's photo, uploaded and saved earlier (as JewelryPreviewDialog does)
        JsonObject up = BackendAccounts.post(server, "v3/qiniu/getToken", login.getToken(), "sourceString", "locket").getAsJsonObject();
        byte[] photo = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4};
        String key = up.get("filePath").getAsString();
        new OkHttpClient().newCall(new Request.Builder().url(server.url()).post(new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("key", key).addFormDataPart("token", up.get("upToken").getAsString())
                .addFormDataPart("file", "p.png", RequestBody.create(photo)).build()).build()).execute().close();
        String locketId = BackendAccounts.post(server, "v3/Locket/saveLocket", login.getToken(), "mac_address", MAC,
                "dst_url", key, "type", "1", "is_ai_create", "0").getAsJsonObject().get("locket_id").getAsString();
        BackendAccounts.post(server, "v3/Locket/setIssue", login.getToken(), "locket_id", locketId, "issue_type", "is_dst_issue");

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        new StandInJewelry("LCT01", MAC).install(adapter);
        MmkvPrefs.put(context, "paired_ble_adress", MAC);
        MmkvPrefs.put(context, "paired_jewelry_name", "LCT01");
        assertEquals(LCTHomeActivity.class, HomeActivityControl.getInstance().getHomeActivityClass());

        LCTHomeActivity home = Robolectric.buildActivity(LCTHomeActivity.class).setup().get();
        LCTFragment tab = null;
        for (int i = 0; i < 60 && (tab == null || tab.getCurrentEntity() == null); i++) {
            StandInJewelry.pump(200);
            for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof LCTFragment) tab = (LCTFragment) f;
            }
        }
        assertNotNull("the locket tab is shown", tab);
        LocketHistoryEntity shown = tab.getCurrentEntity();
        assertNotNull("the locket's media is loaded", shown);
        assertEquals(locketId, shown.getLocketId());
        assertEquals(1, shown.getLocalUriList().size());
        File cached = new File(shown.getLocalUriList().get(0));
        assertTrue(cached.exists());
        assertArrayEquals("the photo downloaded from the image host", photo, Files.readAllBytes(cached.toPath()));
    }
}
