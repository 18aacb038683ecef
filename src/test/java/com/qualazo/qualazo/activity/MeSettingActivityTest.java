/*
 * Drives the account settings screen in Robolectric against a local BackendServer that ApiClient
 * is pointed at for each test. setUp registers a fresh account through the SMS code flow, logs the
 * app in with the returned LoginInfoBean, and opens MeSettingActivity only after clearing
 * pref_has_password. Each test clicks rows or dialog buttons and then polls with
 * BackendAccounts.await until the server's userinfo reply or the app's login state shows the
 * change. It then asserts on both the server and the screen. tearDown unpoints ApiClient, closes
 * the server and clears the login so the tests stay independent.
 */
package com.qualazo.qualazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.qualazo.qualazo.PhoneTouch.tap;
import static org.robolectric.Shadows.shadowOf;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.qualazo.qualazo.BackendAccounts;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.LoginInfoBean;
import com.qualazo.qualazo.bean.Owner;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.DbHelper;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.widget.WheelView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import backend.BackendServer;

/** Account settings (MeSettingActivity) against the backend stand-in: nickname, password change, logout, deletion. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = BackendAccounts.NATIVE_LOADERS)
public class MeSettingActivityTest {
    /**
     * Phone number the account is registered under; login() and the deletion and pairing tests
     * reuse it.
     */
    private static final String MOBILE = "8613500135000";
    private BackendServer server;
    /**
     * Session token from registration. userinfo() sends it, so after a logout or deletion the same
     * token reads back errorCode 1001.
     */
    private String token;
    private MeSettingActivity activity;

    @Before
    public void setUp() throws Exception {
        // Clears any login left by an earlier test, so logIn below is the only session.
        BackendAccounts.forgetLogin();
        BackendAccounts.online();
        server = new BackendServer().start();
        // Every ApiClient call the activity makes goes to this server until tearDown sets the
        // backend back to null.
        ApiClient.setBackend(server.url());
        // Registration needs the verification code the server issued for MOBILE. The password goes
        // in its md5WithSalt form, the same form login() sends later.
        String reg = BackendAccounts.postRaw(server, "v3/User/Register", null, "mobile", MOBILE,
                "verifycode", BackendAccounts.smsCode(server, MOBILE), "pwd", AppUtils.md5WithSalt("secret12"));
        // Only the data object of the JSON reply is mapped onto LoginInfoBean, and its token is
        // kept for direct server checks.
        LoginInfoBean info = new Gson().fromJson(JsonParser.parseString(reg).getAsJsonObject().get("data"), LoginInfoBean.class);
        token = info.getToken();
        BackendAccounts.logIn(info);
        // Removing the flag first gives the await below meaning: it can only become true once the
        // activity stores it again.
        MmkvPrefs.remove(QualaZoApplication.appContext, "pref_has_password");
        activity = Robolectric.buildActivity(MeSettingActivity.class).setup().get();
        BackendAccounts.await(() -> MmkvPrefs.getBoolean(activity, "pref_has_password", false)); // CheckIsPwd answered
    }

    @After
    public void tearDown() {
        ApiClient.setBackend(null);
        server.close();
        BackendAccounts.forgetLogin();
    }

    /**
     * Reads the profile as raw JSON. A failed request returns an empty string, so polling
     * conditions stay false instead of throwing.
     */
    private String userinfo() {
        try {
            return BackendAccounts.postRaw(server, "v3/user/userinfo", token);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Logs in directly against the server, bypassing the app, and returns the raw reply. Tests
     * look for errorCode 0 on success and 1002 once the account is deleted.
     */
    private String login(String password) throws Exception {
        return BackendAccounts.postRaw(server, "v3/User/Login", null, "mobile", MOBILE, "pwd", AppUtils.md5WithSalt(password));
    }

    @Test
    public void nicknameIsSavedOnBackend() throws Exception {
        // The nickname row opens a bottom dialog, and the newest dialog is the one it showed.
        activity.findViewById(R.id.me_nickname_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup content = dialog.findViewById(R.id.dialog_bottom_main_layout);
        ((EditText) content.findViewById(R.id.name_et)).setText("Ada");
        dialog.findViewById(R.id.dialog_bottom_save_tv).performClick();
        // Polls the server first, then checks the in-memory owner, so both the upload and the
        // local copy must carry the new name.
        BackendAccounts.await(() -> userinfo().contains("\"nick_name\":\"Ada\""));
        assertTrue(userinfo().contains("\"nick_name\":\"Ada\""));
        assertEquals("Ada", QualaZoApplication.currentOwner.getNickName());
    }

    @Test
    public void passwordRowOpensModifyPasswordWhichChangesIt() throws Exception {
        activity.findViewById(R.id.me_password_layout).performClick();
        // The click only starts an Intent. Robolectric records it, and it is then used to build
        // the password screen by hand.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModifyPasswordActivity.class.getName(), next.getComponent().getClassName());
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class, next).setup().get();
        ((EditText) modify.findViewById(R.id.modify_previous_password_et)).setText("secret12");
        ((EditText) modify.findViewById(R.id.modify_password_et)).setText("newpass34");
        ((EditText) modify.findViewById(R.id.modify_password_again_et)).setText("newpass34");
        modify.findViewById(R.id.modify_password_finish_tv).performClick();
        // The screen finishes once the change is accepted. The later login with the new password
        // proves the server stored it.
        BackendAccounts.await(modify::isFinishing);
        assertTrue(modify.isFinishing());
        assertTrue(login("newpass34").contains("\"errorCode\":0"));
    }

    /** The logout also forgets the account's paired jewelry: the next account on this phone starts without it. */
    @Test
    public void logoutEndsTheSessionHereAndOnBackend() throws Exception {
        // The pairing keys are written as a pairing would leave them, so the test can check that
        // the logout clears them.
        MmkvPrefs.put(activity, "paired_ble_adress", "AA:BB:CC:DD:EE:31");
        MmkvPrefs.put(activity, "paired_jewelry_name", "TWO62");
        activity.findViewById(R.id.me_user_logout_tv).performClick();
        // The logout asks for confirmation, and the sure button gives it.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_sure_tv).performClick();
        // Waits for both the local logout and the server refusing the old token with 1001, since
        // the two happen independently.
        BackendAccounts.await(() -> !AppUtils.isUserLoggedIn() && userinfo().contains("\"errorCode\":1001"));
        assertFalse(AppUtils.isUserLoggedIn());
        // The reply serves as the assertion message, so a failure shows what the server answered.
        assertTrue(userinfo(), userinfo().contains("\"errorCode\":1001"));
        assertEquals("", MmkvPrefs.getString(activity, "paired_jewelry_name", ""));
        assertEquals("", MmkvPrefs.getString(activity, "paired_ble_adress", ""));
    }

    /** A safety jewelry's alarm lasts: the logout offers the emergency's own dialog, which ends the alarm, then logs out. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void logoutDuringAnAlarmEndsItFirst() throws Exception {
        String imei = "860000000000062";
        MmkvPrefs.put(activity, "paired_jewelry_name", "TWO41");
        // Binds the IMEI to the account, then gives it a safety expiry 90 days from now in seconds
        // (90 × 24 × 3600 = 7,776,000 s added) and raises an alarm. The logout therefore meets an
        // active emergency.
        BackendAccounts.post(server, "v3/Firmware/bindState", token, "imei", imei, "operation", "connect");
        server.setSafeExpiry(imei, System.currentTimeMillis() / 1000 + 90L * 24 * 3600);
        assertTrue(server.raiseAlarm(imei));
        View logout = activity.findViewById(R.id.me_user_logout_tv);
        ((View) logout.getParent().getParent()).scrollTo(0, logout.getBottom());   // scrolled down to the button
        tap(logout);
        String hint = activity.getString(R.string.jewelry_logout_emergency_hint);
        // Waits for the dialog carrying exactly the emergency hint, not merely any dialog.
        // Checking for null first keeps the cast from failing before a dialog exists.
        BackendAccounts.await(() -> ShadowDialog.getLatestDialog() != null && hint.equals(((TextView) ShadowDialog
                .getLatestDialog().findViewById(R.id.dialog_common_message_tv)).getText().toString()));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_sure_tv));
        BackendAccounts.await(() -> !AppUtils.isUserLoggedIn());
        assertFalse(AppUtils.isUserLoggedIn());
        // A fresh login is needed because the old token ended with the logout. safe/index with the
        // new token must show that the alarm was ended before the logout.
        String again = JsonParser.parseString(login("secret12")).getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
        assertEquals("N", BackendAccounts.post(server, "v3/safe/index", again).getAsJsonObject().get("type").getAsString());   // no alarm
    }

    /** After the deletion the password login opens, not the automatic login of the deleted account. */
    @Test
    public void deletionRemovesTheAccount() throws Exception {
        MmkvPrefs.put(activity, "pref_last_phone", MOBILE);   // as the login saved them
        MmkvPrefs.put(activity, "per_last_encode_password", AppUtils.md5WithSalt("secret12"));
        activity.findViewById(R.id.me_un_register_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_cancel_tv).performClick(); // left button: delete
        BackendAccounts.await(() -> !AppUtils.isUserLoggedIn());
        Thread.sleep(500); // Owner saves run 100 ms after a change; none may bring the deleted account back
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppUtils.isUserLoggedIn());
        // Checks every Owner row in the local database, not only the current owner.
        for (Owner owner : DbHelper.getDbUtils().findAll(Owner.class)) {
            assertFalse("a restart would find " + owner.getPhone() + " logged in", owner.isLogin());
        }
        // errorCode 1002 for the old password shows that the server removed the account, not
        // merely the session.
        assertTrue(login("secret12").contains("\"errorCode\":1002"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && !next.getComponent().getClassName().contains("Login")) next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PasswordLoginActivity.class.getName(), next.getComponent().getClassName());
    }


    /** At phone size the gender row (a bare 0-high view before) opens its editor, whose worded choice is saved. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void atPhoneSizeTheGenderRowOpensItsEditor() throws Exception {
        tap(activity.findViewById(R.id.me_gender_layout));
        Dialog editor = ShadowDialog.getLatestDialog();
        assertTrue("the row opens its editor", editor != null && editor.isShowing());
        tap(editor.findViewById(R.id.gender_other_tv));
        tap(editor.findViewById(R.id.dialog_bottom_save_tv));
        // The Other choice is stored on the server as sex 2 and shown on the row as the other
        // string.
        BackendAccounts.await(() -> userinfo().contains("\"sex\":\"2\""));
        assertEquals(activity.getString(R.string.other), ((TextView) activity.findViewById(R.id.me_gender_value_tv)).getText().toString());
    }

    /** The height and weight wheels save the value they open on (165 cm, 50 kg when unset); the love-status options have words. */
    @Test
    public void heightWeightAndLoveStatusDialogsSaveWhatTheyShow() throws Exception {
        // No height or weight was set at registration, so saving without scrolling stores the
        // values the wheels open on.
        activity.findViewById(R.id.me_height_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bottom_save_tv).performClick();
        BackendAccounts.await(() -> userinfo().contains("\"height\":\"165\""));
        activity.findViewById(R.id.me_weight_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bottom_save_tv).performClick();
        BackendAccounts.await(() -> userinfo().contains("\"weight\":\"50\""));
        assertTrue(userinfo(), userinfo().contains("\"height\":\"165\"") && userinfo().contains("\"weight\":\"50\""));
        // The row shows the saved value with cm appended.
        assertEquals("165cm", ((TextView) activity.findViewById(R.id.me_height_value_tv)).getText().toString());

        activity.findViewById(R.id.me_love_state_layout).performClick();
        // Picking an option saves at once without a save button, and the server stores married as
        // M.
        ShadowDialog.getLatestDialog().findViewById(R.id.marriage_married).performClick();
        BackendAccounts.await(() -> userinfo().contains("\"love_status\":\"M\""));
        assertTrue(userinfo().contains("\"love_status\":\"M\""));
        assertEquals(activity.getString(R.string.married), ((TextView) activity.findViewById(R.id.me_lave_state_value_tv)).getText().toString());
    }

    /** A February birthday opens the day wheel on February's days: the wheel's end is the 28th. */
    @Test
    public void februaryBirthdayWheelEndsAtTheMonthsLastDay() {
        QualaZoApplication.currentOwner.setBirthday("1990-02-10");
        Dialog dialog = birthdayDialog();
        ((WheelView) dialog.findViewById(R.id.setting_brithday_day_view)).setSeletion(30);   // scrolled to the end
        dialog.findViewById(R.id.dialog_bottom_save_tv).performClick();
        assertEquals("1990-02-28", QualaZoApplication.currentOwner.getBirthday());
    }

    /** The 31st, then February: the day wheel shows and saves February's last day. */
    @Test
    public void aDayPastTheNewMonthsEndBecomesItsLastDay() {
        QualaZoApplication.currentOwner.setBirthday("1990-01-31");
        Dialog dialog = birthdayDialog();
        ((WheelView) dialog.findViewById(R.id.setting_brithday_month_view)).setSeletion(1);
        assertEquals("28 Day", ((WheelView) dialog.findViewById(R.id.setting_brithday_day_view)).getSeletedItem());
        dialog.findViewById(R.id.dialog_bottom_save_tv).performClick();
        assertEquals("1990-02-28", QualaZoApplication.currentOwner.getBirthday());
    }

    /**
     * Opens the birthday dialog from the age row and idles the main looper so the click is handled
     * before the newest dialog is read.
     */
    private Dialog birthdayDialog() {
        activity.findViewById(R.id.me_age_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();   // Butter Knife takes one click per frame
        return ShadowDialog.getLatestDialog();
    }

    /** Pairing and parting leave the love status the user chose; a nickname another account holds is refused (801). */
    @Test
    public void pairingKeepsLoveStatusAndATakenNicknameIsRefused() throws Exception {
        activity.findViewById(R.id.me_love_state_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.marriage_married).performClick();
        BackendAccounts.await(() -> userinfo().contains("\"love_status\":\"M\""));
        // A second account sends a couple request to MOBILE, and this account accepts it by
        // talkId. The partner then ends the pairing, and the love status is read after each step.
        String partner = BackendAccounts.register(server, "8613500135001").getToken();
        String talkId = BackendAccounts.post(server, "v3/couple/request", partner, "targetPhone", MOBILE)
                .getAsJsonObject().get("talkId").getAsString();
        BackendAccounts.post(server, "v3/couple/reply", token, "talkId", talkId);
        assertTrue(userinfo(), userinfo().contains("\"love_status\":\"M\""));
        BackendAccounts.post(server, "v3/couple/apart", partner);
        assertTrue(userinfo(), userinfo().contains("\"love_status\":\"M\""));

        ShadowToast.reset();   // the love status's save told its own
        activity.findViewById(R.id.me_nickname_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name_et)).setText("n8613500135001");   // the partner's
        dialog.findViewById(R.id.dialog_bottom_save_tv).performClick();
        // Waits for any toast after the reset. The only one expected is the refusal, shown as
        // nick_name_there.
        BackendAccounts.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.nick_name_there), ShadowToast.getTextOfLatestToast());
        // The partner's name never reaches this account's profile on the server.
        assertFalse(userinfo().contains("n8613500135001"));
    }
}
