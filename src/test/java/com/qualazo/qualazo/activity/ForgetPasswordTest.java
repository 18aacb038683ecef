/*
 * Registers one account on a fresh BackendServer before each test, then drives the
 * forgotten-password screens against it. One test opens the code screen with a code the server
 * issued for that account. It follows the started intent to the set-password screen and proves
 * that the new password logs in on the backend. The other test types a number with no account on
 * the phone screen and checks three things: the error toast, that no next screen starts, and that
 * the server issued no SMS code. Login state is cleared both before and after, so no test inherits
 * a session.
 */
package com.qualazo.qualazo.activity;

import com.qualazo.qualazo.BackendAccounts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.R;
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
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * Forgotten password against the backend stand-in: the phone step for a number with no account, and from the code
 * screen on (ForgetPasswordCodeActivity -> SetPasswordActivity), opened as the phone screen opens it when the backend
 * hands back the code (extra country_temp_code).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = BackendAccounts.NATIVE_LOADERS)
public class ForgetPasswordTest {
    /**
     * Country code plus number; the code screen receives these as "86" and "13700137000", which
     * join to this value.
     */
    private static final String MOBILE = "8613700137000";
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Clears any login left over before the server and account exist.
        BackendAccounts.forgetLogin();
        server = new BackendServer().start();
        ApiClient.setBackend(server.url());
        // Registers with the code the server issued for this number and the same salted hash the
        // app sends, so the old password is "oldpass1".
        BackendAccounts.postRaw(server, "v3/User/Register", null, "mobile", MOBILE,
                "verifycode", BackendAccounts.smsCode(server, MOBILE), "pwd", AppUtils.md5WithSalt("oldpass1"));
    }

    @After
    public void tearDown() {
        ApiClient.setBackend(null);
        server.close();
        BackendAccounts.forgetLogin();
    }

    @Test
    public void codeThenNewPasswordChangesItOnBackend() throws Exception {
        Intent codeScreen = new Intent(QualaZoApplication.appContext, ForgetPasswordCodeActivity.class)
                .putExtra("country_code_value", "86").putExtra("phoneNumber", "13700137000")
                .putExtra("country_temp_code", BackendAccounts.smsCode(server, MOBILE));
        ForgetPasswordCodeActivity codeActivity =
                Robolectric.buildActivity(ForgetPasswordCodeActivity.class, codeScreen).setup().get();
        // The code screen finishes once the backend accepts the code; polling waits for that
        // asynchronous answer.
        BackendAccounts.await(codeActivity::isFinishing);
        // Robolectric records the intent the finished screen started, which is the only way to see
        // where it went.
        Intent next = shadowOf(codeActivity).getNextStartedActivity();
        assertNotNull("the code is accepted", next);
        assertEquals(SetPasswordActivity.class.getName(), next.getComponent().getClassName());

        // Reuses the started intent so the set-password screen gets the extras the code screen
        // passed on.
        SetPasswordActivity setActivity = Robolectric.buildActivity(SetPasswordActivity.class, next).setup().get();
        ((EditText) setActivity.findViewById(R.id.set_password_et)).setText("newpass2");
        ((EditText) setActivity.findViewById(R.id.set_password_again_et)).setText("newpass2");
        setActivity.findViewById(R.id.set_password_finish_tv).performClick();
        BackendAccounts.await(setActivity::isFinishing);

        assertTrue(setActivity.isFinishing());
        // The screen stores the salted hash of the new password locally under this key.
        assertEquals(AppUtils.md5WithSalt("newpass2"), MmkvPrefs.getString(setActivity, "per_last_encode_password", null));
        // Logging in with the new hash directly proves the backend changed the password, not just
        // the local copy.
        String login = BackendAccounts.postRaw(server, "v3/User/Login", null, "mobile", MOBILE, "pwd", AppUtils.md5WithSalt("newpass2"));
        assertTrue(login, login.contains("\"errorCode\":0"));
    }

    @Test
    public void numberWithoutAccountIsToldOnThePhoneStep() throws Exception {
        BackendAccounts.online();
        // With this country code the typed number becomes "8613900139000", the number the last
        // assertion looks up on the server.
        MmkvPrefs.put(QualaZoApplication.appContext, "country_code", "86");
        ForgetPasswordPhoneActivity phone = Robolectric.buildActivity(ForgetPasswordPhoneActivity.class).setup().get();
        ((EditText) phone.findViewById(R.id.password_phone_et)).setText("13900139000");
        phone.findViewById(R.id.forget_password_next_iv).performClick();
        // Waits for any toast, since the backend's refusal arrives asynchronously.
        BackendAccounts.await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("account does not exist", ShadowToast.getTextOfLatestToast());
        assertNull("no code screen", shadowOf(phone).getNextStartedActivity());
        // A null code means the server never issued one for this number.
        assertNull("no code sent", server.smsCode("8613900139000"));
    }
}
