/*
 * Drives the phone-code login screens end to end under Robolectric against a local BackendServer.
 * Each test starts its own server, points ApiClient at it and builds LoginAndPasswordActivity with
 * the phone field filled. The requestCode and logIn helpers tap the real buttons and then poll
 * with BackendAccounts.await until the backend or the activity shows the expected outcome, so a
 * test calls requestCode before logIn. Saved login state is cleared both before and after each
 * test, so one test's token or owner cannot carry into the next. Further tests cover the older
 * LoginActivity, the "device" captcha with Bluetooth, and the debug server row.
 */
package com.qualazo.qualazo.activity;

import com.qualazo.qualazo.BackendAccounts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.EditText;

import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.widget.CommonMiddleDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import backend.BackendServer;
import jewelry.StandInJewelry;

/**
 * The older code login (LoginAndPasswordActivity): phone → captcha (DeviceCaptchaController, the stand-in answers
 * its no-captcha "hide" type) → SMS code → login → a new account without password goes on to SetPasswordActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = BackendAccounts.NATIVE_LOADERS)
public class LoginAndPasswordActivityTest {
    /**
     * Each test's own backend, started in setUp and closed in tearDown.
     */
    private BackendServer server;
    private LoginAndPasswordActivity activity;
    /**
     * The full number as the backend keys it: the country-code label's digits followed by the
     * typed local number, used to look up the SMS code the backend recorded.
     */
    private String mobile;

    @Before
    public void setUp() throws Exception {
        // Starts logged out, so the token assertions below see only what this test's login wrote.
        BackendAccounts.forgetLogin();
        server = new BackendServer().start();
        ApiClient.setBackend(server.url());
        // setup() runs the activity through create, start and resume, so its views exist for the
        // lookups that follow.
        activity = Robolectric.buildActivity(LoginAndPasswordActivity.class).setup().get();
        // substring(1) drops the label's first character, so a label "+86" would yield "86" and
        // mobile would become "8613700137000".
        String country = ((android.widget.TextView) activity.findViewById(R.id.login_country_code_tv)).getText()
                .toString().substring(1);
        mobile = country + "13700137000";
        ((EditText) activity.findViewById(R.id.login_phone_et)).setText("13700137000");
    }

    @After
    public void tearDown() {
        // Undoes the setBackend call from setUp before the server is closed.
        ApiClient.setBackend(null);
        server.close();
        BackendAccounts.forgetLogin();
    }

    /**
     * Taps the count-down label that asks for an SMS code, then polls until the backend holds a
     * code for mobile; the assertion reports the case where the wait ran out without one.
     */
    private void requestCode() throws Exception {
        activity.findViewById(R.id.login_count_down_tv).performClick();
        BackendAccounts.await(() -> server.smsCode(mobile) != null);
        assertNotNull("the captcha passes and the backend sends a code", server.smsCode(mobile));
    }

    /** Enters code and taps login; the button stays unclickable while the login request runs. */
    private void logIn(String code, BooleanSupplier done) throws Exception {
        ((EditText) activity.findViewById(R.id.login_code_et)).setText(code);
        // The done condition says what "finished" means for the caller: a started activity after a
        // good code, or the button clickable again after a rejected one.
        activity.findViewById(R.id.login_login_tv).performClick();
        BackendAccounts.await(done);
    }

    @Test
    public void codeLoginOfNewAccountGoesToSetPassword() throws Exception {
        requestCode();
        // Waits with peek, which leaves the started intent queued so getNextStartedActivity below
        // can still take it.
        logIn(server.smsCode(mobile), () -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SetPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("login", next.getStringExtra("from_type"));
        assertTrue(activity.isFinishing());
        // A successful login must both persist the token in MmkvPrefs and put the same token and
        // the full number on currentOwner; an empty string means nothing was saved.
        String token = MmkvPrefs.getString(activity, "token", "");
        assertFalse(token.isEmpty());
        assertEquals(token, QualaZoApplication.currentOwner.getToken());
        assertEquals(mobile, QualaZoApplication.currentOwner.getPhone());
    }

    @Test
    public void wrongCodeStaysOnLogin() throws Exception {
        requestCode();
        String code = server.smsCode(mobile);
        // Picks a code that can never match the real one: "1111" when the sent code is "0000",
        // otherwise "0000". The wait ends once the login button is clickable again, which marks
        // the failed request as over.
        logIn(code.equals("0000") ? "1111" : "0000", () -> activity.findViewById(R.id.login_login_tv).isClickable());

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        // The empty default coming back shows no token was ever written.
        assertEquals("", MmkvPrefs.getString(activity, "token", ""));
    }

    @Test
    public void oldestCodeLoginSavesOwnerAndGoesToJewelryConnect() throws Exception {
        // The older LoginActivity uses different view ids but the same backend flow, and its full
        // number is built the same way from its own country label.
        LoginActivity old = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String number = ((android.widget.TextView) old.findViewById(R.id.country_code_tv)).getText().toString()
                .substring(1) + "5550100";
        ((EditText) old.findViewById(R.id.login_phone_number_et)).setText("5550100");
        old.findViewById(R.id.login_get_verification_code_btn).performClick();
        BackendAccounts.await(() -> server.smsCode(number) != null);
        ((EditText) old.findViewById(R.id.login_verification_code_et)).setText(server.smsCode(number));
        old.findViewById(R.id.login_do_login_button).performClick();
        // The started activity is peeked and not taken, so the assertion below can read it.
        BackendAccounts.await(() -> shadowOf(old).peekNextStartedActivity() != null);

        assertEquals(JewelryConnectActivity.class.getName(),
                shadowOf(old).getNextStartedActivity().getComponent().getClassName());
        assertEquals(number, QualaZoApplication.currentOwner.getPhone());
        assertFalse(MmkvPrefs.getString(old, "token", "").isEmpty());
    }

    /** With the "device" captcha the jewelry nearby (a TWO with its Tx power) passes it, and the code is sent. */
    @Test
    public void deviceCaptchaPassesWithTheJewelryNearby() throws Exception {
        // Switches the backend to the "device" captcha, which the app answers by finding the
        // paired jewelry over Bluetooth; scan and connect permissions are granted first.
        server.setCaptchaShowType("device");
        shadowOf((Application) QualaZoApplication.appContext).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        StandInJewelry jewelry = PairedJewelry.install("TWO81", "AA:BB:CC:DD:EE:41");
        activity.findViewById(R.id.login_count_down_tv).performClick();
        // Up to 30 rounds of advertise and pump(300), stopping early as soon as the backend has
        // recorded a code for mobile.
        for (int i = 0; i < 30 && server.smsCode(mobile) == null; i++) {
            jewelry.advertise(BluetoothAdapter.getDefaultAdapter());
            StandInJewelry.pump(300);
        }
        assertNotNull("the captcha passes and the backend sends a code", server.smsCode(mobile));
    }

    /** With Bluetooth off the user cancels the "device" captcha; turning Bluetooth on later starts no verification. */
    @Test
    public void cancelledDeviceCaptchaStaysCancelledWhenBluetoothTurnsOn() throws Exception {
        server.setCaptchaShowType("device");
        shadowOf((Application) QualaZoApplication.appContext).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With the adapter off, the captcha shows a CommonMiddleDialog instead of scanning; the
        // test waits for that dialog and then cancels it.
        shadowOf(adapter).setEnabled(false);
        activity.findViewById(R.id.login_count_down_tv).performClick();
        BackendAccounts.await(() -> ShadowDialog.getLatestDialog() instanceof CommonMiddleDialog);
        Dialog bleOff = ShadowDialog.getLatestDialog();
        bleOff.findViewById(R.id.dialog_common_cancel_tv).performClick();

        shadowOf(adapter).setEnabled(true);
        // Delivers the state-on broadcast, and idling the main looper runs any receiver it
        // reaches; assertSame then proves no newer dialog was shown after the cancelled one.
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertSame("no device verification opens", bleOff, ShadowDialog.getLatestDialog());
    }

    /** In debug mode the oldest login shows its server row, with its word, at phone size; a tap opens the server choice. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void debugServerRowOpensServerChoice() {
        // debugMode is static, so the finally block resets it even when an assertion fails,
        // keeping later tests out of debug mode.
        QualaZoApplication.debugMode = true;
        try {
            LoginActivity old = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // Idling lets layout finish, so the row has a nonzero width and height on the
            // phone-size screen set by the qualifiers.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            android.widget.TextView row = old.findViewById(R.id.login_choose_server);
            assertEquals(old.getString(R.string.login_choose_server), row.getText().toString());
            assertTrue(row.isShown() && row.getWidth() > 0 && row.getHeight() > 0);
            row.performClick();
            assertEquals(ServerChooseActivity.class.getName(), shadowOf(old).getNextStartedActivity().getComponent().getClassName());
        } finally {
            QualaZoApplication.debugMode = false;
        }
    }
}
