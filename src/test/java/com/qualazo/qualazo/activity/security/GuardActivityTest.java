/*
 * Exercises GuardActivity against a local BackendServer and checks both the screen and the
 * server's record of the guard. Setup points ApiClient at the server, registers and logs in one
 * account, keeps its token for direct posts, and gives the location manager a GPS fix. The main
 * test reaches the guard from the discover tab, starts a guard for a picked 1:30 period, and
 * confirms the server holds that time and the fix. A fresh activity then resumes the guard from
 * the server, stops it, and shares the stop. The second test removes every known position and
 * expects a picked time to start nothing. Teardown unsets the backend before closing the server.
 */
package com.qualazo.qualazo.activity.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.qualazo.qualazo.BackendAccounts;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.homeActivities.SecurityHomeActivity;
import com.qualazo.qualazo.fragment.DiscoverSafeFragment;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.widget.WheelViewWhite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import cn.sharesdk.framework.ShareSDK;

/** The online guard, opened from the discover tab: a picked time starts it on the backend with the phone's position, a later visit resumes it, stop ends it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = BackendAccounts.NATIVE_LOADERS)
public class GuardActivityTest {
    private final Context app = QualaZoApplication.appContext;
    private BackendServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        // The server is started first so its URL exists before ApiClient is pointed at it.
        server = new BackendServer().start();
        ApiClient.setBackend(server.url());
        BackendAccounts.online();
        // Registers a fresh number and logs it in. The token it leaves in MmkvPrefs is read back
        // for the direct backend posts.
        BackendAccounts.logIn(BackendAccounts.register(server, "13800000055"));
        token = MmkvPrefs.getString(app, "token", "");
        // Presets these three stored flags to true before any screen opens, so each test starts
        // past the states those flags record.
        for (String k : new String[]{"is_imei_sent", "has_read_hint", "read_contact_hint"}) MmkvPrefs.put(app, k, Boolean.TRUE);
        // Both location permissions are granted up front, so the activity's location request goes
        // ahead without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // This fix, latitude 31.23 and longitude 121.47, later comes back from the server as
        // "121.47,31.23", longitude first.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(here);
    }

    @After
    public void tearDown() {
        // Clearing the backend before closing the server keeps later tests from reaching a closed
        // server through ApiClient.
        ApiClient.setBackend(null);
        server.close();
    }

    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();   // Butter Knife takes one click per frame
    }

    private String safeIndexType() throws Exception {
        // Reads the server's current safety state for this account. The tests expect "GUARD" while
        // a guard runs and "N" when none does.
        return BackendAccounts.post(server, "v3/safe/index", token).getAsJsonObject().get("type").getAsString();
    }

    @Test
    public void guardStartsResumesAndStops() throws Exception {
        SecurityHomeActivity home = Robolectric.buildActivity(SecurityHomeActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.home_content_viewpager)).setCurrentItem(1, false);
        // Page 1 of the home pager is the discover tab. Idling lets its fragment create its view
        // before that view is searched.
        shadowOf(Looper.getMainLooper()).idle();
        View tab = null;
        // Takes the view of the DiscoverSafeFragment among the attached fragments. If there is
        // none, tab stays null and the click below throws.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof DiscoverSafeFragment) tab = f.getView();
        }
        // Drains every activity started so far, so the next one read is the one the guard tile
        // starts.
        while (shadowOf(home).getNextStartedActivity() != null) { }
        click(tab.findViewById(R.id.discover_guard_cl));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(GuardActivity.class.getName(), next.getComponent().getClassName());

        // Building with the tile's intent opens the guard exactly as the tab would.
        GuardActivity guard = Robolectric.buildActivity(GuardActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();   // the map's first fix
        // Start opens the time dialog. Hour wheel index 1 and minute index 30 make the period that
        // the server later reports as "1:30".
        click(guard.findViewById(R.id.guard_start_tv));
        ((WheelViewWhite) ShadowDialog.getLatestDialog().findViewById(R.id.safe_hour_wv)).setSeletion(1);
        ((WheelViewWhite) ShadowDialog.getLatestDialog().findViewById(R.id.safe_minute_wv)).setSeletion(30);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.safe_time_sure_tv));
        View countdown = guard.findViewById(R.id.guard_discount_cl);
        // Waits until the countdown shows, which happens only after the start request has been
        // answered.
        BackendAccounts.await(() -> countdown.getVisibility() == View.VISIBLE);
        assertEquals("GUARD", safeIndexType());
        // Asks the server for the running guard and checks that it holds the picked time and the
        // fix from setUp.
        String sent = BackendAccounts.post(server, "v3/safe/guard", token, "phoneType", "2001").toString();
        assertTrue(sent, sent.contains("\"guard_time\":\"1:30\"") && sent.contains("\"location\":\"121.47,31.23\""));
        String left = ((TextView) guard.findViewById(R.id.safe_guard_discount_tv)).getText().toString();
        // A 1:30 countdown reads "01 : 30 : 00" at first. "01 : 29" is also accepted in case a
        // tick has already passed.
        assertTrue(left, left.startsWith("01 : 29") || left.equals("01 : 30 : 00"));

        // This activity has no intent, so any countdown it shows comes from the guard loaded back
        // from the server, along with the share icon.
        GuardActivity again = Robolectric.buildActivity(GuardActivity.class).setup().get();   // a later visit
        BackendAccounts.await(() -> again.findViewById(R.id.guard_discount_cl).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, again.findViewById(R.id.guard_share_iv).getVisibility());

        // On a running guard the start button asks to stop it. Confirming ends the guard, hides
        // the countdown, and turns the server state back to "N".
        click(again.findViewById(R.id.guard_start_tv));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_sure_tv));
        BackendAccounts.await(() -> again.findViewById(R.id.guard_discount_cl).getVisibility() == View.GONE);
        assertEquals(View.GONE, again.findViewById(R.id.guard_discount_cl).getVisibility());
        assertEquals("N", safeIndexType());
        // Clearing the recorded shares makes getLastShare report only the share made below.
        ShareSDK.clearSentShares();   // the stop offers to tell the partner on WeChat
        RecyclerView icons = ShadowDialog.getLatestDialog().findViewById(R.id.common_share_rv);
        // Idling lays out the share list so that its first child exists to be tapped.
        shadowOf(Looper.getMainLooper()).idle();
        icons.getChildAt(0).findViewById(R.id.common_share_icon_iv).performClick();
        assertEquals("Wechat", ShareSDK.getLastShare().platform);
        assertEquals(app.getString(R.string.cancel_guard_share_message), ShareSDK.getLastShare().values.get("text"));
    }

    /** Before the map has a position, a picked time starts no guard and the screen stays up. */
    @Test
    public void timePickedBeforeAnyPositionStartsNoGuard() throws Exception {
        // Clearing the last known location of all three providers overrides the fix from setUp, so
        // the map has no position at all.
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (String p : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
            shadowOf(lm).setLastKnownLocation(p, null);
        }
        GuardActivity guard = Robolectric.buildActivity(GuardActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        click(guard.findViewById(R.id.guard_start_tv));
        // The time is confirmed with the wheels' default selection. The screen must stay open,
        // with no countdown shown and no guard on the server.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.safe_time_sure_tv));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(guard.isFinishing());
        assertEquals(View.GONE, guard.findViewById(R.id.guard_discount_cl).getVisibility());
        assertEquals("N", safeIndexType());
    }
}
