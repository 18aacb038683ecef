/*
 * Tests that reading an NFC tag on NfcBoundActivity binds the jewelry, and that a tag whose
 * records are wrong is refused. Each test runs against a local BackendServer with a freshly
 * registered, logged-in account, and the device's NFC is reported present and on. The tag helper
 * builds the NDEF intent the activity receives. The tests then check the pairing prefs, the local
 * jewelry database, the backend's multi-jewellery list and the screen that opens next.
 */
package com.qualazo.qualazo.activity.nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Parcelable;

import com.blankj.utilcode.util.Utils;
import com.qualazo.qualazo.BackendAccounts;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.homeActivities.NFCHomeActivity;
import com.qualazo.qualazo.bean.LoginInfoBean;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.AppConstants;
import com.qualazo.qualazo.utils.LocalJewelryDbHelper;
import com.qualazo.qualazo.utils.MmkvPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import jewelry.StandInJewelry;

/** An NFC jewelry is bound from the tag the phone reads. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = BackendAccounts.NATIVE_LOADERS)
public class NfcBoundActivityTest {

    /**
     * Appended to NFC_BASE_URL in the tag's URI record; the bind test expects this same string
     * back as the stored paired address.
     */
    private static final String MAC = "A1B2C3D4E5F6";
    private BackendServer server;
    private String token;
    private final Context context = QualaZoApplication.appContext;

    @Before
    public void signedInWithNfc() throws Exception {
        server = new BackendServer().start();
        ApiClient.setBackend(server.url());
        LoginInfoBean login = BackendAccounts.register(server, "13800000311");
        BackendAccounts.logIn(login);
        BackendAccounts.online();
        // utilcode (NetworkUtils) keeps the first Application it sees: hand it this test's one
        Utils.init(RuntimeEnvironment.getApplication());
        token = login.getToken();
        // NFC is declared present before the default adapter is fetched on the next line, so that
        // call has an adapter to enable and the activity finds NFC on.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(context)).setEnabled(true);
    }

    @After
    public void close() {
        // Clears the pairing keys a bind writes, so one test's binding cannot leak into the next;
        // the refusal test asserts the address is empty.
        for (String k : new String[]{"paired_ble_adress", "paired_jewelry_name"}) MmkvPrefs.remove(context, k);
        ApiClient.setBackend(null);
        server.close();
    }

    /**
     * Builds the intent the system delivers for a read tag: one NDEF message, URI record first and
     * text record second, inside a Parcelable array under EXTRA_NDEF_MESSAGES.
     */
    private static Intent tag(String uri, String text) {
        NdefMessage message = new NdefMessage(new NdefRecord[]{NdefRecord.createUri(uri), NdefRecord.createTextRecord("en", text)});
        return new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new Parcelable[]{message});
    }

    @Test
    public void tagReadOnTheBindScreenBindsTheJewelry() throws Exception {
        // setup() runs the activity through create, start and resume, so it is in the foreground
        // and ready to receive the tag.
        ActivityController<NfcBoundActivity> controller = Robolectric.buildActivity(NfcBoundActivity.class).setup();
        // Delivered as a new intent, as a tag read while the bind screen is already showing.
        controller.newIntent(tag(AppConstants.NFC_BASE_URL + MAC, "T_MEET_001"));
        // Polls up to 60 times at 300 ms each, about 18 s at most, and stops as soon as the paired
        // address is stored.
        for (int i = 0; i < 60 && MmkvPrefs.getString(context, "paired_ble_adress", "").isEmpty(); i++) StandInJewelry.pump(300);
        StandInJewelry.pump(500); // then addMulti on the backend

        assertEquals(MAC, MmkvPrefs.getString(context, "paired_ble_adress", ""));
        assertEquals("T_MEET_001", MmkvPrefs.getString(context, "paired_jewelry_name", ""));
        assertTrue(LocalJewelryDbHelper.getInstance().getAll().stream().anyMatch(j -> MAC.equals(j.getMac_address())));
        // The bind must also reach the backend: the account's getMulti list has to contain the
        // tag's address.
        assertTrue("bound on the backend", BackendAccounts.post(server, "v3/multiJewellery/getMulti", token).toString().contains(MAC));

        StandInJewelry.pump(3500); // the success view stays 3 s, then home opens
        assertTrue(controller.get().isFinishing());
        assertEquals(NFCHomeActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tagWithoutJewelryNameIsRefused() {
        NfcBoundActivity activity = Robolectric.buildActivity(NfcBoundActivity.class).setup().get();
        // The text differs from the accepted "T_MEET_001" only by the missing "T_" prefix, and is
        // refused with a dialog.
        activity.onNewIntent(tag(AppConstants.NFC_BASE_URL + MAC, "MEET_001"));
        StandInJewelry.pump(500);
        assertNotNull(ShadowDialog.getLatestDialog());
        // Nothing was stored, because the refused tag never got as far as binding.
        assertEquals("", MmkvPrefs.getString(context, "paired_ble_adress", ""));
        // its records swapped (name first): the hint that the link comes first
        NdefMessage swapped = new NdefMessage(new NdefRecord[]{NdefRecord.createTextRecord("en", "T_MEET_001"),
                NdefRecord.createUri(AppConstants.NFC_BASE_URL + MAC)});
        // Same intent shape as tag() builds, but with the swapped message, so only the record
        // order differs from a valid tag.
        activity.onNewIntent(new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new Parcelable[]{swapped}));
        assertEquals(context.getString(R.string.nfc_format_error_url_not_first), ShadowToast.getTextOfLatestToast());
    }
}
