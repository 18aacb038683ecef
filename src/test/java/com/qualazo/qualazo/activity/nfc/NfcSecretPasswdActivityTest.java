package com.qualazo.qualazo.activity.nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonObject;
import com.qualazo.qualazo.BackendAccounts;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.LoginInfoBean;
import com.qualazo.qualazo.utils.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import jewelry.StandInJewelry;

/** B11, the tag's web page settings: its domain (4-20 letters or digits) and its password (at least 6 characters). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = BackendAccounts.NATIVE_LOADERS)
public class NfcSecretPasswdActivityTest {

    private BackendServer server;
    private String token;

    @Before
    public void signedIn() throws Exception {
        server = new BackendServer().start();
        ApiClient.setBackend(server.url());
        LoginInfoBean login = BackendAccounts.register(server, "13800000314");
        BackendAccounts.logIn(login);
        BackendAccounts.online();
        // utilcode (NetworkUtils) keeps the first Application it sees: hand it this test's one
        Utils.init(RuntimeEnvironment.getApplication());
        token = login.getToken();
    }

    @After
    public void close() {
        ApiClient.setBackend(null);
        server.close();
    }

    private JsonObject config() throws Exception {
        return BackendAccounts.post(server, "v3/nfc/getPwdDomain", token).getAsJsonObject();
    }

    @Test
    public void passwordIsTurnedOnAndSavedOnTheBackend() throws Exception {
        NfcSecretPasswdActivity activity = Robolectric.buildActivity(NfcSecretPasswdActivity.class).setup().get();
        StandInJewelry.pump(1000);
        CheckBox open = activity.findViewById(R.id.nfc_pwd_switch);
        assertFalse(open.isChecked());
        assertEquals(View.GONE, activity.findViewById(R.id.nfc_pwd_edit_layout).getVisibility());

        open.performClick();
        StandInJewelry.pump(800);
        assertEquals("open", config().get("type").getAsString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nfc_pwd_edit_layout).getVisibility());

        EditText pwd = activity.findViewById(R.id.nfc_pwd_edit_pwd_et);
        pwd.setText("12345");
        activity.findViewById(R.id.nfc_pwd_save_tv).performClick();
        StandInJewelry.pump(500);
        assertEquals(activity.getString(R.string.verification_nfc_password), ShadowToast.getTextOfLatestToast());
        assertEquals("", config().get("pwd").getAsString());

        pwd.setText("secret6");
        activity.findViewById(R.id.nfc_pwd_save_tv).performClick();
        StandInJewelry.pump(800);
        assertEquals("secret6", config().get("pwd").getAsString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nfc_pwd_info_tv).getVisibility());
        assertEquals(activity.getString(R.string.you_secret_pwd_is, "secret6"),
                ((TextView) activity.findViewById(R.id.nfc_pwd_info_tv)).getText().toString());
    }

    @Test
    public void domainNeedsFourToTwentyLettersOrDigits() throws Exception {
        NfcDomainActivity activity = Robolectric.buildActivity(NfcDomainActivity.class).setup().get();
        EditText edit = activity.findViewById(R.id.nfc_domain_et);
        edit.setText("a-b1");
        activity.findViewById(R.id.nfc_domain_save).performClick();
        assertEquals(activity.getString(R.string.nfc_domain_error_format), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        edit.setText("meet2026");
        activity.findViewById(R.id.nfc_domain_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_confirm).performClick();
        StandInJewelry.pump(1000);
        assertEquals("meet2026", config().get("domain").getAsString());
        assertEquals("https://m.company.example/meet/meet2026",
                ((TextView) activity.findViewById(R.id.nfc_domain_url_tv)).getText().toString());
        assertEquals(View.GONE, edit.getVisibility());
    }
}
