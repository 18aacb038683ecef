/*
 * Robolectric tests drive SecurityHomeActivity against a local BackendServer and check the fee
 * banner, the contact and alarm states of the safety tab, the near-end dialog and the first-visit
 * intro. setUp starts the server, points ApiClient at it, registers and logs in an account, marks
 * onboarding as done in MmkvPrefs and binds a jewelry IMEI on the backend. tearDown unpoints
 * ApiClient and closes the server. Each test first sets backend state such as expiry, contacts or
 * an alarm, then builds the screen, mostly through feeBanner, which stores it in home for the
 * asserts that follow. feeBanner lets both real time and the main looper's clock pass before views
 * are read, so the server's answers have reached the screen.
 */
package com.qualazo.qualazo.activity.homeActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.qualazo.qualazo.PhoneTouch.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.qualazo.qualazo.BackendAccounts;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.security.SecurityHintActivity;
import com.qualazo.qualazo.activity.security.SecurityNewListActivity;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.AppUtils;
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

import java.time.Duration;

import backend.BackendServer;

/** The safety home (SafeNewFragment) shows the service-expiry banner from safe/showExpireTime. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = BackendAccounts.NATIVE_LOADERS)
public class SecurityHomeActivityTest {
    /**
     * Device id bound to the account in setUp; the same value keys setSafeExpiry and raiseAlarm,
     * so the screen reads the state the test set.
     */
    private static final String IMEI = "860000000000041";
    private BackendServer server;
    private String token;
    /**
     * Application context that MmkvPrefs reads and writes; the screen under test reads the same
     * prefs.
     */
    private final Context app = QualaZoApplication.appContext;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test, so expiry, contacts and alarms never leak from one test to the
        // next.
        server = new BackendServer().start();
        ApiClient.setBackend(server.url());
        BackendAccounts.online();
        // Login stores the session in prefs; the token is then read back under "token", and "" is
        // the fallback if nothing was stored.
        BackendAccounts.logIn(BackendAccounts.register(server, "13800000041"));
        token = MmkvPrefs.getString(app, "token", "");
        // onboarding done on an earlier start: IMEI bound, intro read, contacts hint read
        MmkvPrefs.put(app, "is_imei_sent", Boolean.TRUE);
        // With these flags true the home skips its onboarding screens;
        // firstVisitOpensTheIntroThenTheContacts sets has_read_hint back to false.
        MmkvPrefs.put(app, "has_read_hint", Boolean.TRUE);
        MmkvPrefs.put(app, "read_contact_hint", Boolean.TRUE);
        MmkvPrefs.put(app, "safe_jewlery_imei", IMEI);
        BackendAccounts.post(server, "v3/Firmware/bindState", token, "imei", IMEI, "operation", "connect");
        // the first-time fee hint was shown then (the backend answers is_show_first once)
        BackendAccounts.post(server, "v3/safe/showExpireTime", token, "imei", IMEI);
    }

    @After
    public void tearDown() {
        // ApiClient is unpointed first, so no request from a lingering screen goes to the server
        // once it is closed.
        ApiClient.setBackend(null);
        server.close();
    }

    /**
     * Set only by feeBanner (or directly by a test); a test must call feeBanner before it reads
     * other views through home.
     */
    private SecurityHomeActivity home;

    /**
     * Builds and starts the home, lets its requests settle, checks that no onboarding screen was
     * opened and returns the fee banner view.
     */
    private View feeBanner() throws Exception {
        home = Robolectric.buildActivity(SecurityHomeActivity.class).setup().get();
        // 40 rounds of 100 ms clock and 50 ms real sleep: 4 s of looper time and about 2 s of real
        // time for the backend's answers to arrive and be posted.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // Drains every started intent; only intents without a component, such as permission
        // requests, may remain, so any started activity fails the test.
        for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) assertNull("no onboarding", i.getComponent());
        return home.findViewById(R.id.safe_guard_fee_cl);
    }

    @Test
    public void noPaidTimeShowsTheExpiredBanner() throws Exception {
        assertEquals(View.VISIBLE, feeBanner().getVisibility());
        TextView fee = home.findViewById(R.id.safe_guard_fee_tv);   // the banner says what it is
        assertEquals(home.getString(R.string.safe_security_fee_hint_title), fee.getText().toString());
        // Visibility alone does not prove layout; isShown with a height above 0 means the text was
        // actually laid out on screen.
        assertTrue(fee.isShown() && fee.getHeight() > 0);
        // no emergency contact yet: the "add contacts" state
        assertEquals(View.VISIBLE, home.findViewById(R.id.safe_default_cl).getVisibility());
        // Without contacts the guarding layout stays hidden while the default layout shows.
        assertEquals(View.GONE, home.findViewById(R.id.safe_normal_rl).getVisibility());
    }

    /** At phone size the expiry banner shows above the home's bar and takes the finger (the bar's middle tab lay over it). */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void atPhoneSizeTheExpiredBannerShowsAboveTheBar() throws Exception {
        View banner = feeBanner();
        // Window coordinates; index 1 holds the top y of each view.
        int[] at = new int[2], bar = new int[2];
        banner.getLocationInWindow(at);
        home.findViewById(R.id.bottomBlurView).getLocationInWindow(bar);
        // The banner's bottom edge is its top plus its height; for example a top of 1500 px and a
        // height of 120 px give 1620, which must not pass the bar's top.
        assertTrue("the banner ends above the bar", at[1] + banner.getHeight() <= bar[1]);
        tap(home.findViewById(R.id.safe_guard_fee_tv));
        // The pager starts on item 0; still being on 0 after the tap means the tap reached the
        // banner, not a tab.
        assertEquals("no tab of the bar took the finger", 0, ((ViewPager) home.findViewById(R.id.home_content_viewpager)).getCurrentItem());
    }

    @Test
    public void paidTimeShowsTheService() throws Exception {
        // Expiry is in seconds: now / 1000 plus 90 × 24 × 3600 = 7,776,000 s, that is 90 days
        // ahead, so the fee banner stays hidden.
        server.setSafeExpiry(IMEI, System.currentTimeMillis() / 1000 + 90L * 24 * 3600);
        // One contact moves the tab from its default state to the guarding state.
        BackendAccounts.post(server, "v3/safe/saveContact", token, "contact", "[{\"name\":\"Mum\",\"tel\":\"+8613900000001\"}]");
        assertEquals(View.GONE, feeBanner().getVisibility());
        // contacts set: the guarding state, guarded since today's first contact (day 1)
        assertEquals(View.VISIBLE, home.findViewById(R.id.safe_normal_rl).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.safe_default_cl).getVisibility());
        TextView days = home.findViewById(R.id.safe_connect_date_tv);
        // The date view holds the day count as text; with the first contact saved today it reads
        // "1".
        assertEquals("1", days.getText().toString());
        assertTrue(days.isShown() && days.getWidth() > 0);
    }

    /** The jewelry raises its alarm: the tab shows it until its cancel, which returns to the guarding state. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void raisedAlarmShowsUntilCancelled() throws Exception {
        // Same paid time and contact as paidTimeShowsTheService, so cancelling the alarm returns
        // to the guarding state rather than the default one.
        server.setSafeExpiry(IMEI, System.currentTimeMillis() / 1000 + 90L * 24 * 3600);
        BackendAccounts.post(server, "v3/safe/saveContact", token, "contact", "[{\"name\":\"Mum\",\"tel\":\"+8613900000001\"}]");
        // The alarm is raised on the server before the screen is built; raiseAlarm must report
        // success for the rest to mean anything.
        assertTrue(server.raiseAlarm(IMEI));
        // Called for its side effects only: it builds home and waits for the screen to load.
        feeBanner();
        assertEquals(View.VISIBLE, home.findViewById(R.id.safe_emergency_cl).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.safe_normal_rl).getVisibility());

        tap(home.findViewById(R.id.safe_guard_cancel_tv));
        // The cancel asks for confirmation; the latest dialog's sure button confirms it.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_sure_tv));
        View guarding = home.findViewById(R.id.safe_normal_rl);
        // The cancel goes through the backend, so the test waits until the guarding layout is
        // visible again before checking the rest.
        BackendAccounts.await(() -> guarding.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.safe_emergency_cl).getVisibility());
        assertEquals("1", ((TextView) home.findViewById(R.id.safe_connect_date_tv)).getText().toString());
        // The backend's own safe/index answer must also have changed, to type "Y", not just the
        // screen.
        assertEquals("Y", BackendAccounts.post(server, "v3/safe/index", token).getAsJsonObject().get("type").getAsString());
    }

    /** Three days of paid time left: no banner, a dialog tells the day the service ends. */
    @Test
    public void threeDaysLeftWarnsOfTheEnd() throws Exception {
        // Three days ahead in seconds (3 × 24 × 3600 = 259,200); the same value, times 1000 for
        // milliseconds, builds the expected message.
        long end = System.currentTimeMillis() / 1000 + 3L * 24 * 3600;
        server.setSafeExpiry(IMEI, end);
        assertEquals(View.GONE, feeBanner().getVisibility());
        Dialog warning = null;   // the home's own setting prompt may show beside it
        // Among all dialogs shown, the last CommonMiddleDialog is taken as the warning.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof CommonMiddleDialog) warning = d;
        assertTrue(warning.isShowing());
        TextView message = warning.findViewById(R.id.dialog_common_message_tv);
        // The expected text is the near-end string formatted with the end date, from end × 1000
        // because formatTimestampDate takes milliseconds.
        assertEquals(home.getString(R.string.safe_security_fee_hint_nearly, AppUtils.formatTimestampDate(end * 1000, false)),
                message.getText().toString());
        warning.findViewById(R.id.dialog_common_sure_tv).performClick();
        // Pressing its sure button closes the warning.
        assertFalse(warning.isShowing());
    }

    /** The first visit (zh) opens the safety intro; read to its end, it is marked read and the contacts list follows. */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void firstVisitOpensTheIntroThenTheContacts() throws Exception {
        // Overrides the flag setUp set to true, so this visit counts as the first.
        MmkvPrefs.put(app, "has_read_hint", Boolean.FALSE);
        home = Robolectric.buildActivity(SecurityHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        // Each pass takes one intent off the queue; the first intent that names a component is the
        // one checked.
        while ((next = shadowOf(home).getNextStartedActivity()).getComponent() == null) { }   // skips the permission request
        assertEquals(SecurityHintActivity.class.getName(), next.getComponent().getClassName());
        SecurityHintActivity hint = Robolectric.buildActivity(SecurityHintActivity.class, next).setup().get();
        // Eight clicks on the animation view, one per pass as page runs from 1 to 8, each followed
        // by an idle so the page change runs.
        for (int page = 1; page < 9; page++) {
            hint.findViewById(R.id.security_hint_lav).performClick();   // on to the next page
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The top bar's right icon ends the intro; the asserts below need it to finish the hint
        // screen, set the flag and start the contacts list.
        hint.findViewById(R.id.top_bar_right_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(hint.isFinishing());
        assertTrue(MmkvPrefs.getBoolean(app, "has_read_hint", false));
        Intent contacts = shadowOf(hint).getNextStartedActivity();
        assertEquals(SecurityNewListActivity.class.getName(), contacts.getComponent().getClassName());
        // The default of -1 makes a missing from_type extra fail rather than match.
        assertEquals(SecurityNewListActivity.INIT_STATUS, contacts.getIntExtra("from_type", -1));
    }
}
