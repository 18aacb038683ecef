/*
 * Tests the emergency contact list and the safety-report contact list against a local
 * BackendServer. Setup logs in a fresh account, keeps its token, stores country code 86, and
 * grants contact access. The pick helper adds numbers through whichever picker the list's add
 * button starts, submits them, and hands RESULT_OK back to the list. Each test then checks the
 * list's rows, and reads the saved contacts straight from the server through the token, per
 * endpoint.
 */
package com.qualazo.qualazo.activity.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonArray;
import com.qualazo.qualazo.BackendAccounts;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.ContactsActivityForEmergency;
import com.qualazo.qualazo.activity.ContactsActivityForReport;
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

/** Emergency contacts (≤3) and safety-report contacts, picked by number and saved on the backend. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = BackendAccounts.NATIVE_LOADERS)
public class SecurityNewListActivityTest {
    private BackendServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start();
        ApiClient.setBackend(server.url());
        BackendAccounts.online();
        BackendAccounts.logIn(BackendAccounts.register(server, "13800000042"));
        token = MmkvPrefs.getString(QualaZoApplication.appContext, "token", "");
        // Saved numbers get this code in front, so 13900000001 is stored as "8613900000001".
        MmkvPrefs.put(QualaZoApplication.appContext, "country_code", "86");
        // Granting READ_CONTACTS lets the picker open without asking for permission.
        shadowOf((Application) QualaZoApplication.appContext).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    @After
    public void tearDown() {
        ApiClient.setBackend(null);
        server.close();
    }
    private JsonArray contacts(String path) throws Exception {
        // Returns the "info" array of the list endpoint named by path, using this account's token.
        return BackendAccounts.post(server, path, token).getAsJsonObject().getAsJsonArray("info");
    }

    /** A click, then the main looper runs (ButterKnife's listeners take one click per frame). */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the list's add button, types the numbers into the picker it opens, submits; returns the picker. */
    private Activity pick(Activity list, int addId, String... numbers) throws Exception {
        // The add button starts the picker. Its class is resolved from the intent's component and
        // built with the same intent, so the extras reach it.
        click(list, addId);
        Intent next = shadowOf(list).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        for (String n : numbers) {
            // For each number the picker opens its input, the number is typed in, and the input is
            // closed.
            click(picker, R.id.contacts_add_cl);
            ((EditText) picker.findViewById(R.id.contact_input_et)).setText(n);
            click(picker, R.id.contact_input_done_tv);
        }
        // The top bar's right button submits. Awaiting finishing waits for the save to be
        // answered.
        click(picker, R.id.top_bar_right_tv);
        BackendAccounts.await(picker::isFinishing);
        // Returns RESULT_OK to the list as the system would once the picker is done, so the list
        // reloads its contacts.
        shadowOf(list).receiveResult(next, Activity.RESULT_OK, null);
        return picker;
    }

    @Test
    public void threeEmergencyContactsSavedShowAndAFourthIsRefused() throws Exception {
        // from_type MANAGER_STATUS opens the list in the mode whose add button starts the
        // emergency picker.
        SecurityNewListActivity list = Robolectric.buildActivity(SecurityNewListActivity.class,
                new Intent().putExtra("from_type", SecurityNewListActivity.MANAGER_STATUS)).setup().get();
        View add = list.findViewById(R.id.security_list_add_cl);   // looked up before rows (they reuse the id)
        // Four numbers are entered. The picker refuses the fourth with a toast, so three are
        // saved.
        Activity picker = pick(list, R.id.security_list_add_cl, "13900000001", "13900000002", "13900000003", "13900000004");

        assertTrue(picker instanceof ContactsActivityForEmergency);
        assertEquals(picker.getString(R.string.safe_contacts_add_over_count), ShadowToast.getTextOfLatestToast());
        RecyclerView rows = list.findViewById(R.id.security_contact_rv);
        BackendAccounts.await(() -> rows.getAdapter().getItemCount() == 3);
        assertEquals(3, rows.getAdapter().getItemCount());
        // With three contacts the add entry is hidden.
        assertEquals(View.GONE, add.getVisibility());   // no room for a fourth
        JsonArray saved = contacts("v3/safe/getContact");
        assertEquals(3, saved.size());
        // The server keeps the order of entry and stores the number with its country code.
        assertEquals("8613900000001", saved.get(0).getAsJsonObject().get("tel").getAsString());
    }

    @Test
    public void reportContactsGoToTheirOwnList() throws Exception {
        SecurityReportListActivity list = Robolectric.buildActivity(SecurityReportListActivity.class).setup().get();
        // A report contact is saved only to the safety-contact list, and the emergency list on the
        // server stays empty.
        Activity picker = pick(list, R.id.report_add_cl, "13900000009");

        assertTrue(picker instanceof ContactsActivityForReport);
        RecyclerView rows = list.findViewById(R.id.report_rv);
        BackendAccounts.await(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(1, contacts("v3/safe/getSafetyContact").size());
        assertEquals(0, contacts("v3/safe/getContact").size());
    }
}
