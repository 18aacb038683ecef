/*
 * Tests the emergency medical profile screen against a local BackendServer with a freshly
 * registered, logged-in account. open builds EmergencyDocActivity with a from_type extra, and
 * settle lets the profile load arrive. The tests then edit the fields, save, and read back what
 * the backend stored through safe/getArchives.
 */
package com.qualazo.qualazo.activity.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


import backend.BackendServer;

/** The emergency medical profile is loaded from and saved to safe/getArchives, safe/saveArchives. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = BackendAccounts.NATIVE_LOADERS)
public class EmergencyDocActivityTest {
    private BackendServer server;
    private String token;
    private final Context app = QualaZoApplication.appContext;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start();
        ApiClient.setBackend(server.url());
        BackendAccounts.online();
        BackendAccounts.logIn(BackendAccounts.register(server, "13800000043"));
        // logIn stores the token in prefs, so it is read back from there for direct backend calls.
        token = MmkvPrefs.getString(app, "token", "");
    }

    @After
    public void tearDown() {
        ApiClient.setBackend(null);
        server.close();
    }

    /**
     * Twenty rounds of idling the main looper and sleeping 50 ms, about 1 s in all, so network
     * replies from other threads can post back and run.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private EmergencyDocActivity open(int fromType) throws Exception {
        EmergencyDocActivity doc = Robolectric.buildActivity(EmergencyDocActivity.class,
                new Intent().putExtra("from_type", fromType)).setup().get();
        settle();   // the saved profile arrives
        return doc;
    }

    @Test
    public void onboardingSaveStoresTheProfileAndMarksTheHintRead() throws Exception {
        EmergencyDocActivity doc = open(EmergencyDocActivity.FROM_FIRST_LAUNCH);
        ((EditText) doc.findViewById(R.id.emergency_doc_name_et)).setText("  Li Lei ");
        ((EditText) doc.findViewById(R.id.emergency_doc_info_et)).setText("allergic to penicillin");
        // The counter shows text length over a 200 limit: "allergic to penicillin" is 22
        // characters, giving "22/200".
        assertEquals("22/200", ((TextView) doc.findViewById(R.id.emergency_doc_info_count_tv)).getText().toString());
        doc.findViewById(R.id.emergency_bottom_add_tv).performClick();
        // Waits until the save has finished the activity.
        BackendAccounts.await(doc::isFinishing);

        assertTrue(doc.isFinishing());
        assertTrue(MmkvPrefs.getBoolean(app, "read_contact_hint", false));
        JsonObject saved = BackendAccounts.post(server, "v3/safe/getArchives", token).getAsJsonObject();
        // The padded name comes back trimmed; the blood type was never picked, yet "A" is
        // expected, and so is "1" for is_send_help.
        assertEquals("Li Lei", saved.get("full_name").getAsString());
        assertEquals("A", saved.get("blood_type").getAsString());
        assertEquals("allergic to penicillin", saved.get("details").getAsString());
        assertEquals("1", saved.get("is_send_help").getAsString());
    }

    @Test
    public void savedProfileShowsAndAnEmptyNameIsRefused() throws Exception {
        BackendAccounts.post(server, "v3/safe/saveArchives", token, "full_name", "Han Mei", "blood_type", "O",
                "details", "diabetic", "is_send_help", "1");
        // 2 is passed as from_type, a value other than FROM_FIRST_LAUNCH.
        EmergencyDocActivity doc = open(2);
        assertEquals("Han Mei", ((EditText) doc.findViewById(R.id.emergency_doc_name_et)).getText().toString());
        // A stored "O" is expected to show as the fourth entry, index 3, of the blood type array.
        assertEquals(doc.getResources().getStringArray(R.array.boold_type)[3],
                ((TextView) doc.findViewById(R.id.emergency_doc_blood_tv)).getText().toString());

        ((EditText) doc.findViewById(R.id.emergency_doc_name_et)).setText("   ");
        doc.findViewById(R.id.emergency_bottom_add_tv).performClick();
        settle();
        assertEquals(doc.getString(R.string.safe_doc_empty_name), ShadowToast.getTextOfLatestToast());
        assertFalse(doc.isFinishing());
        // The refused save left the backend's stored name unchanged.
        assertEquals("Han Mei", BackendAccounts.post(server, "v3/safe/getArchives", token)
                .getAsJsonObject().get("full_name").getAsString());
    }
}
