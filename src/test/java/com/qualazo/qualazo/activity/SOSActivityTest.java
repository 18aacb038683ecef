/*
 * Tests SOSActivity for a freshly registered, logged-in account on a local BackendServer, with the
 * GPS provider enabled because the switch needs it. Each test builds the screen and calls settle,
 * which idles the main looper twenty times with 50 ms sleeps, about one second, so background
 * requests can post their results. Contacts are checked on the backend and in MmkvPrefs; tearDown
 * clears the backend URL and the location set on LocationServices so neither carries into later
 * tests.
 */
package com.qualazo.qualazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.hms.location.LocationServices;

import com.qualazo.qualazo.BackendAccounts;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.CallRemindContact;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.NotifyRemindSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import backend.BackendServer;

/** SOS preparation: the switch (needs GPS) and the important contacts the picker returns, saved on the backend. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = BackendAccounts.NATIVE_LOADERS)
public class SOSActivityTest {
    private final Context app = QualaZoApplication.appContext;
    private BackendServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start();
        ApiClient.setBackend(server.url());
        BackendAccounts.online();
        BackendAccounts.logIn(BackendAccounts.register(server, "13800000048"));
        // The token the login stored, used to read the backend directly.
        token = MmkvPrefs.getString(app, "token", "");
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Enabled before any screen is built, since the SOS switch needs GPS.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        ApiClient.setBackend(null);
        LocationServices.clearLocation();
        server.close();
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            // Idling delivers what the request threads posted, and the sleep gives them time to
            // post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void switchOnAndPickedContactsAreSaved() throws Exception {
        SOSActivity sos = Robolectric.buildActivity(SOSActivity.class).setup().get();
        settle();
        sos.findViewById(R.id.sos_switch_click_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The switch state is stored locally.
        assertTrue(NotifyRemindSettings.isSosSwitchOn(app));

        assertEquals(View.VISIBLE, sos.findViewById(R.id.sos_add_important_contact_tv).getVisibility()); // none on the server yet
        sos.findViewById(R.id.sos_add_important_contact_tv).performClick();
        Intent pick = shadowOf(sos).getNextStartedActivity();
        assertEquals(ContactsListActivity.class.getName(), pick.getComponent().getClassName());
        // The picker must open in important-contact mode.
        assertTrue(pick.getBooleanExtra("isImportantContact", false));
        // what ContactsListActivity returns in important-contact mode: "contact", CallRemindContact list
        ArrayList<CallRemindContact> picked = new ArrayList<>();
        picked.add(new CallRemindContact("8613900000001", 0, "Mum", "RED", 0));
        picked.add(new CallRemindContact("8613900000002", 0, "Dad", "RED", 0));
        // Answers the pick intent with the two contacts under the contact extra, the shape
        // ContactsListActivity returns.
        shadowOf(sos).receiveResult(pick, 0, new Intent().putParcelableArrayListExtra("contact", picked));
        settle();

        // One row per picked contact.
        assertEquals(2, ((ViewGroup) sos.findViewById(R.id.important_call_ramind_contact_ll)).getChildCount());
        String saved = BackendAccounts.post(server, "v3/sos/getContacts", token).getAsJsonObject()
                .get("emergencyPhoneData").getAsString();
        // Checks one number and one name, showing the saved string if either is missing.
        assertTrue(saved, saved.contains("8613900000001") && saved.contains("Dad"));
        // The same string is kept locally under sos_contact_data_key.
        assertEquals(saved, MmkvPrefs.getString(app, "sos_contact_data_key", ""));
    }

    @Test
    public void contactsThatCouldNotBeFetchedAreNotOpenToAPick() throws Exception {
        ApiClient.setBackend("http://127.0.0.1:1/"); // offline: a pick would replace the server's contacts it never read
        SOSActivity sos = Robolectric.buildActivity(SOSActivity.class).setup().get();
        settle();
        // GONE here, where the online test saw the link VISIBLE.
        assertEquals(View.GONE, sos.findViewById(R.id.sos_add_important_contact_tv).getVisibility());
    }

    @Test
    public void sosMessageNamesThePlaceOfTheFix() throws Exception {
        // The location permission is granted so the screen may read the position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationServices.setLocation(22.56, 114.03); // near Shenzhen in the geocoder stand-in's table
        SOSActivity sos = Robolectric.buildActivity(SOSActivity.class).setup().get();
        settle();
        String message = ((TextView) sos.findViewById(R.id.sos_message_tv)).getText().toString();
        // The message must hold the expected place name and no run of asterisks; the message
        // itself is the failure text.
        assertTrue(message, message.contains("中国 广东省 深圳") && !message.contains("***"));
    }
}
