/*
 * Registers a new phone number through RegisterActivity against a local BackendServer and checks
 * the outcome in three places: the next activity started, the login kept in MmkvPrefs and on the
 * current owner, and a direct login on the backend. setUp and tearDown forget any login, so the
 * screen starts and leaves the process logged out. setUp stores country code 86, which turns the
 * typed 13900139000 into the 8613900139000 used on the backend.
 */
package com.qualazo.qualazo.activity;

import com.qualazo.qualazo.BackendAccounts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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

import backend.BackendServer;

/**
 * RegisterActivity registers on the backend stand-in and opens InitInfoActivity. The SMS code is asked of the
 * stand-in directly: the screen's own "get code" runs DeviceCaptchaController, whose captcha answer the stand-in
 * does not give.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = BackendAccounts.NATIVE_LOADERS)
public class RegisterTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        BackendAccounts.forgetLogin();
        server = new BackendServer().start();
        ApiClient.setBackend(server.url());
        MmkvPrefs.put(QualaZoApplication.appContext, "country_code", "86");
    }

    @After
    public void tearDown() {
        ApiClient.setBackend(null);
        server.close();
        BackendAccounts.forgetLogin();
    }

    @Test
    public void registerSavesLoginAndOpensFirstProfile() throws Exception {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The code is asked for the full number, 86 followed by the typed digits, so it matches
        // what the screen submits.
        String code = BackendAccounts.smsCode(server, "8613900139000");
        ((EditText) activity.findViewById(R.id.register_phone_et)).setText("13900139000");
        ((EditText) activity.findViewById(R.id.register_code_et)).setText(code);
        ((EditText) activity.findViewById(R.id.register_password_et)).setText("secret12");
        // The policy box is ticked before the register click.
        activity.findViewById(R.id.register_policy_checkbox).performClick();
        activity.findViewById(R.id.register_register_tv).performClick();
        // Registration runs in the background; the activity finishes once it has succeeded and
        // started the next screen.
        BackendAccounts.await(activity::isFinishing);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the first-profile wizard opens", next);
        assertEquals(InitInfoActivity.class.getName(), next.getComponent().getClassName());
        // init_info set to true marks the first-profile flow.
        assertTrue(next.getBooleanExtra("init_info", false));
        // Token of the login that registration saves; the current owner must carry the same one.
        String token = MmkvPrefs.getString(activity, "token", "");
        assertFalse(token.isEmpty());
        assertEquals(token, QualaZoApplication.currentOwner.getToken());
        // Locally only the salted MD5 of the password is kept, under per_last_encode_password.
        assertEquals(AppUtils.md5WithSalt("secret12"), MmkvPrefs.getString(activity, "per_last_encode_password", null));
        // the account now exists on the backend with that password
        assertTrue(BackendAccounts.postRaw(server, "v3/User/Login", null, "mobile", "8613900139000",
                "pwd", AppUtils.md5WithSalt("secret12")).contains("\"errorCode\":0"));
    }
}
