/*
 * Logs in through PasswordLoginActivity against a local BackendServer, on which setUp registers
 * one account with a fixed password. The country code is stored as 86 before the screen opens, so
 * the tests type the number without it and the saved last phone is 8613800138000. login() fills
 * both fields, clicks the policy checkbox and presses login, then waits until the screen finishes
 * or starts another activity. One test follows the success path through to the server, and the
 * other checks that a wrong password leaves nothing saved.
 */
package com.qualazo.qualazo.activity;

import com.qualazo.qualazo.BackendAccounts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.homeActivities.HomeBaseActivity;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.MmkvPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/** Password login on PasswordLoginActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = BackendAccounts.NATIVE_LOADERS)
public class PasswordLoginTest {
    private BackendServer server;
    private PasswordLoginActivity activity;

    @Before
    public void setUp() throws Exception {
        BackendAccounts.forgetLogin();
        server = new BackendServer().start();
        ApiClient.setBackend(server.url());
        String mobile = "8613800138000";
        BackendAccounts.postRaw(server, "v3/User/Register", null, "mobile", mobile,
                "verifycode", BackendAccounts.smsCode(server, mobile), "pwd", AppUtils.md5WithSalt("secret12"));
        MmkvPrefs.put(QualaZoApplication.appContext, "country_code", "86");
        activity = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        ApiClient.setBackend(null);
        server.close();
        BackendAccounts.forgetLogin();
    }

    private void login(String phone, String password) throws Exception {
        ((EditText) activity.findViewById(R.id.password_phone_et)).setText(phone);
        ((EditText) activity.findViewById(R.id.password_code_et)).setText(password);
        activity.findViewById(R.id.password_policy_checkbox).performClick();
        activity.findViewById(R.id.password_login_tv).performClick();
        // On success the screen starts a home activity and finishes. On failure neither may
        // happen, and the assertions then check that.
        BackendAccounts.await(() -> activity.isFinishing() || shadowOf(activity).peekNextStartedActivity() != null);
    }

    @Test
    public void loginSavesOwnerAndOpensHome() throws Exception {
        login("13800138000", "secret12");

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("a home screen opens", next);
        // Any subclass of HomeBaseActivity is accepted, since which home screen opens is not fixed
        // here.
        assertTrue(HomeBaseActivity.class.isAssignableFrom(Class.forName(next.getComponent().getClassName())));
        assertTrue(activity.isFinishing());
        String token = MmkvPrefs.getString(activity, "token", "");
        assertFalse(token.isEmpty());
        assertEquals(token, QualaZoApplication.currentOwner.getToken());
        // The number is saved with the 86 prefix and the password in its md5WithSalt form. This is
        // the same pair the deletion test in MeSettingActivityTest writes by hand.
        assertEquals("8613800138000", MmkvPrefs.getString(activity, "pref_last_phone", null));
        assertEquals(AppUtils.md5WithSalt("secret12"), MmkvPrefs.getString(activity, "per_last_encode_password", null));
        // the token the backend gave is live: it reads the profile back
        assertTrue(BackendAccounts.postRaw(server, "v3/user/userinfo", token).contains("\"errorCode\":0"));
    }

    @Test
    public void wrongPasswordStaysOnLogin() throws Exception {
        login("13800138000", "wrong999");

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        // A failed login must not leave a password saved for a later automatic login.
        assertNull(MmkvPrefs.getString(activity, "per_last_encode_password", null));
    }
}
