/*
 * Registers an account on a fresh BackendServer, puts its token on the current owner, and drives
 * the profile wizard and the profile setting steps. It then reads the saved profile back through
 * v3/user/userinfo. Depending on the test, results are checked in the backend profile, the local
 * MMKV preferences and the settings the StandInJewelry received. tearDown resets JewelryManager
 * and pumps so pending jewelry work settles. It then removes the pairing keys, clears the backend
 * setting and closes the server, and forgets the login, so no test depends on another's state.
 */
package com.qualazo.qualazo.activity;

import com.qualazo.qualazo.BackendAccounts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualazo.qualazo.PhoneTouch;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.widget.WheelView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import java.time.Duration;
import java.nio.ByteBuffer;
import app.jewelry.JewelryManager;
import backend.BackendServer;
import jewelry.StandInJewelry;

/** The first-profile wizard (InitInfoActivity) and the profile steps (UserInfoSettingActivity) reach backend and jewelry. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = BackendAccounts.NATIVE_LOADERS)
public class InitInfoActivityTest {
    private static final String MOBILE = "8613600136000";
    private BackendServer server;
    /**
     * Set in setUp and sent by profile() to read this account's data.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        BackendAccounts.forgetLogin();
        server = new BackendServer().start();
        ApiClient.setBackend(server.url());
        String reg = BackendAccounts.postRaw(server, "v3/User/Register", null, "mobile", MOBILE,
                "verifycode", BackendAccounts.smsCode(server, MOBILE), "pwd", AppUtils.md5WithSalt("secret12"));
        // The register reply carries the session token at data.token.
        token = JsonParser.parseString(reg).getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
        // The screens send this owner's token, so their requests act on this account.
        QualaZoApplication.currentOwner.setToken(token);
    }

    @After
    public void tearDown() {
        // Resets the link first and pumps, so its pending events finish before the pairing keys
        // are removed.
        JewelryManager.getInstance().reset();
        StandInJewelry.pump(200);
        MmkvPrefs.remove(QualaZoApplication.appContext, "paired_ble_adress");
        MmkvPrefs.remove(QualaZoApplication.appContext, "paired_jewelry_name");
        ApiClient.setBackend(null);
        server.close();
        BackendAccounts.forgetLogin();
    }

    /**
     * Any exception while posting or parsing yields an empty JsonObject, so a poll such as
     * has("birthday") reads false and keeps waiting instead of failing.
     */
    private JsonObject profile() {
        try {
            return JsonParser.parseString(BackendAccounts.postRaw(server, "v3/user/userinfo", token))
                    .getAsJsonObject().getAsJsonObject("data");
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    /** Taps a ButterKnife-bound view: its debouncer drops a second tap until the main looper has run. */
    private static void tap(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Running the main looper delivers the click's posted work and lets the debouncer accept
        // the next tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void genderAndBirthdayReachBackendThenJewelrySelect() throws Exception {
        // The same extra that opens the wizard in first-profile mode.
        Intent start = new Intent(QualaZoApplication.appContext, InitInfoActivity.class).putExtra("init_info", true);
        InitInfoActivity activity = Robolectric.buildActivity(InitInfoActivity.class, start).setup().get();
        tap(activity, R.id.gender_female_tv);
        tap(activity, R.id.init_info_next);
        tap(activity, R.id.init_info_done);
        // Polls the backend until the wizard's save has landed.
        BackendAccounts.await(() -> profile().has("birthday"));

        JsonObject saved = profile();
        // Tapping female must save sex as "1".
        assertEquals("1", saved.get("sex").getAsString());
        assertEquals(QualaZoApplication.currentOwner.getBirthday(), saved.get("birthday").getAsString());
        // The birthday is saved as yyyy-MM-dd.
        assertTrue(saved.get("birthday").getAsString().matches("\\d{4}-\\d{2}-\\d{2}"));
        // the home opens first, then the jewelry pick on top of it (Robolectric hands back the newest first)
        Intent top = shadowOf(activity).getNextStartedActivity();
        assertNotNull(top);
        assertEquals(JewelrySelectActivity.class.getName(), top.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        Thread.sleep(500);   // the answer reaches the callback
        // Runs the callback and any delayed toast for 3 seconds of looper time before checking
        // that no loading toast remains.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotEquals("no Loading toast over the next screens", activity.getString(R.string.loadding), ShadowToast.getTextOfLatestToast());
    }


    /** At phone size a new user (as RegisterActivity opens the wizard) touches a gender and Next and reaches the birthday step. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void atPhoneSizeANewUserPicksAGenderAndGoesOn() {
        Intent start = new Intent(QualaZoApplication.appContext, InitInfoActivity.class).putExtra("init_info", true);
        InitInfoActivity activity = Robolectric.buildActivity(InitInfoActivity.class, start).setup().get();
        // Lets layout and posted tasks finish, so the touches below hit measured views.
        shadowOf(Looper.getMainLooper()).idle();
        PhoneTouch.tap(activity.findViewById(R.id.gender_male_tv));
        PhoneTouch.tap(activity.findViewById(R.id.init_info_next));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.init_birthday_ll).getVisibility());
        View done = activity.findViewById(R.id.init_info_done);
        // Visible and with a positive size means the birthday step's Done button can really be
        // touched at this screen size.
        assertTrue(done.isShown() && done.getWidth() > 0 && done.getHeight() > 0);
    }

    @Test
    public void stepGoalGoesToPrefsBackendAndJewelry() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // The same name and MAC are written to the pairing prefs below, so the reconnect finds
        // this device.
        StandInJewelry jewelry = new StandInJewelry("TWO61", "AA:BB:CC:DD:EE:07");
        jewelry.install(adapter);
        MmkvPrefs.put(QualaZoApplication.appContext, "paired_ble_adress", "AA:BB:CC:DD:EE:07");
        MmkvPrefs.put(QualaZoApplication.appContext, "paired_jewelry_name", "TWO61");
        // Starts the reconnect; pumping 3000 ms lets the connection and its setup exchange
        // complete before the screen opens.
        JewelryManager.getInstance().reconnectIfNeeded(true);
        StandInJewelry.pump(3000);

        Intent start = new Intent(QualaZoApplication.appContext, UserInfoSettingActivity.class).putExtra("checkstate", true);
        UserInfoSettingActivity activity = Robolectric.buildActivity(UserInfoSettingActivity.class, start).setup().get();
        ViewGroup frame = activity.findViewById(R.id.setting_info_main_layout);
        // The frame's first child is the step-goal wheel; its selected text parsed as an int is
        // the goal the Next tap should save.
        int goal = Integer.parseInt(((WheelView) frame.getChildAt(0)).getSeletedItem());
        tap(activity, R.id.setting_navigation_next_step_btn);
        BackendAccounts.await(() -> profile().has("walk_goal"));
        // Gives the settings write time to reach the jewelry after the backend save.
        StandInJewelry.pump(500);
        assertEquals(goal, MmkvPrefs.getInt(activity, "step_target", 0));
        assertEquals(String.valueOf(goal), profile().get("walk_goal").getAsString());
        // The entry stored under 10 holds the goal as a 4-byte int, read in ByteBuffer's default
        // big-endian order.
        assertEquals(goal, ByteBuffer.wrap(jewelry.settings.get(10)).getInt());
    }

    /** The height and weight steps (wheel beside a figure) save the values their wheels open on: 165 cm, 50 kg. */
    @Test
    public void heightAndWeightStepsSaveTheShownValues() throws Exception {
        Intent start = new Intent(QualaZoApplication.appContext, UserInfoSettingActivity.class).putExtra("checkstate", true);
        UserInfoSettingActivity activity = Robolectric.buildActivity(UserInfoSettingActivity.class, start).setup().get();
        for (int step = 0; step < 3; step++) {   // step goal, sedentary, gender
            tap(activity, R.id.setting_navigation_next_step_btn);
        }
        ViewGroup frame = activity.findViewById(R.id.setting_info_main_layout);
        // The height wheel opens on 165cm before anything is turned.
        assertEquals("165cm", ((WheelView) frame.findViewById(R.id.setting_height_wheelview)).getSeletedItem());
        tap(activity, R.id.setting_navigation_next_step_btn);
        // Only the leading "50" is checked, not the rest of the weight text.
        assertTrue(((WheelView) frame.findViewById(R.id.setting_weight_wheelview)).getSeletedItem().startsWith("50"));
        tap(activity, R.id.setting_navigation_next_step_btn);
        // Both values are saved by the last Next tap, so both must be present before asserting.
        BackendAccounts.await(() -> profile().has("height") && profile().has("weight"));
        // The owner object is updated locally as well as on the backend.
        assertEquals(165, QualaZoApplication.currentOwner.getHeight());
        assertEquals(50, QualaZoApplication.currentOwner.getWeight());
        assertEquals("165", profile().get("height").getAsString());
        assertEquals("50", profile().get("weight").getAsString());
    }
}
