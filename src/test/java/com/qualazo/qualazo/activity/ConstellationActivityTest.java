/*
 * Runs the horoscope screens against a local BackendServer. setUp starts the server, points
 * ApiClient at it and registers and logs in a user whose birthday is set on the server; tearDown
 * resets ApiClient and closes the server. Each screen test builds ConstellationActivity and waits
 * with todayPage until the today page shows the expected sign. It then checks the page's views,
 * whether the own-user controls are hidden, and ApiClient's cached GetInfo answer. The share test
 * passes a reading in through intent extras and checks what went to Twitter through
 * ShareStepActivityTest.assertSharedPictureOf.
 */
package com.qualazo.qualazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.qualazo.qualazo.BackendAccounts;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.ConstellationDataModel;
import com.qualazo.qualazo.bean.LoginInfoBean;
import com.qualazo.qualazo.utils.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;

import backend.BackendServer;
import cn.sharesdk.framework.ShareSDK;
import jewelry.StandInJewelry;

/**
 * The horoscope screen fetches the sign of the user's birthday and its readings (Constellation/GetInfo), shows them on the day pages
 * with the sign's icon and dates, and caches the answer; another user's horoscope (phone extra) comes from
 * GetInfoExact and hides the own-user controls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = BackendAccounts.NATIVE_LOADERS)
public class ConstellationActivityTest {
    private BackendServer server;

    /**
     * The logged-in user, whose token authorises the server calls in setUp and in the share test.
     */
    private LoginInfoBean me;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start();
        // ApiClient points at this server before any screen is built, so the screens' requests
        // reach it.
        ApiClient.setBackend(server.url());
        me = BackendAccounts.register(server, "13800000091");
        BackendAccounts.post(server, "v2/user/UpdateUserinfo", me.getToken(), "birthday", "1995-08-01");   // a Leo
        BackendAccounts.logIn(me);
    }

    @After
    public void tearDown() {
        // Clears the backend so no later test keeps this server's address after it closes.
        ApiClient.setBackend(null);
        server.close();
    }

    /** The today page once its sign name reads sign, after up to 5 s. */
    private static View todayPage(ConstellationActivity screen, String sign) {
        // Polls up to 100 times with a 50 ms pump each, which makes the 5 s. A page can exist
        // before its data arrives, so the sign text is what is waited on. If time runs out, it
        // returns whatever page has tag 0, possibly null, and the caller's assertions then fail.
        ViewPager pager = screen.findViewById(R.id.cons_content_viewpager);
        for (int i = 0; i < 100; i++) {
            // Tag 0 marks the today page.
            View page = pager.findViewWithTag(0);
            if (page != null && sign.contentEquals(
                    ((TextView) page.findViewById(R.id.con_constellation_name_tv)).getText())) {
                return page;
            }
            StandInJewelry.pump(50);
        }
        return pager.findViewWithTag(0);
    }

    @Test
    public void ownHoroscopeIsFetchedShownAndCached() {
        ConstellationActivity screen = Robolectric.buildActivity(ConstellationActivity.class).setup().get();
        // LEO follows from the 1995-08-01 birthday set in setUp.
        View today = todayPage(screen, "LEO");

        assertEquals("the sign of the stored birthday", "LEO",
                ((TextView) today.findViewById(R.id.con_constellation_name_tv)).getText().toString());
        // The dates are month.day; 08-01 falls within 07.23 to 08.22.
        assertEquals("07.23-08.22", ((TextView) today.findViewById(R.id.con_constellation_date_tv)).getText().toString());
        ImageView icon = today.findViewById(R.id.con_constellation_icon);
        // The icon is checked by the resource it was loaded from.
        assertEquals(R.drawable.con_shizi_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
        float rating = ((RatingBar) today.findViewById(R.id.con_total_lucky_value_ratingbar)).getRating();
        // The rating is only known to lie between 1 and 5, so the summary is checked by a prefix
        // built from today's date and the rating cut to an int. A rating of 4.0 expects "overall
        // 4".
        assertTrue(rating >= 1 && rating <= 5);
        assertTrue(((TextView) today.findViewById(R.id.con_total_summary_tv)).getText().toString()
                .startsWith("Leo, today from " + LocalDate.now() + ": overall " + (int) rating));
        // outside Chinese locales there is no month page: today, tomorrow, week
        assertEquals(3, ((ViewPager) screen.findViewById(R.id.cons_content_viewpager)).getAdapter().getCount());
        // After the fetch, a cached GetInfo answer must exist under this URL key.
        assertNotNull(ApiClient.readCachedJson("http://api.example/v2/Constellation/GetInfo"));
    }

    @Test
    public void anotherUsersHoroscopeHidesOwnControls() throws Exception {
        LoginInfoBean her = BackendAccounts.register(server, "13800000092");
        BackendAccounts.post(server, "v2/user/UpdateUserinfo", her.getToken(), "birthday", "1990-01-05");   // a Capricorn
        // The phone extra holds her getQualazo_id() value; its presence opens another user's
        // horoscope.
        Intent in = new Intent().putExtra("phone", her.getQualazo_id()).putExtra("title", "Her stars");
        ConstellationActivity screen = Robolectric.buildActivity(ConstellationActivity.class, in).setup().get();
        // CAPRICORN follows from 1990-01-05.
        View today = todayPage(screen, "CAPRICORN");

        assertEquals("CAPRICORN", ((TextView) today.findViewById(R.id.con_constellation_name_tv)).getText().toString());
        assertEquals(View.GONE, today.findViewById(R.id.comment_head_icon).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.cons_qian_iv).getVisibility());
        assertEquals(View.GONE, screen.getRightIcon().getVisibility());
    }

    /** Another user's horoscope, opened after the own one, stays theirs, and the own cached reading stays the own. */
    @Test
    public void anotherUsersHoroscopeIsNotMixedWithTheOwn() throws Exception {
        ConstellationActivity own = Robolectric.buildActivity(ConstellationActivity.class).setup().get();
        // The own reading is fetched and cached first, so that the later fetch for her could
        // overwrite it.
        todayPage(own, "LEO");
        LoginInfoBean her = BackendAccounts.register(server, "13800000093");
        BackendAccounts.post(server, "v2/user/UpdateUserinfo", her.getToken(), "birthday", "1990-01-05");   // a Capricorn
        Intent in = new Intent().putExtra("phone", her.getQualazo_id()).putExtra("title", "Her stars");
        ConstellationActivity theirs = Robolectric.buildActivity(ConstellationActivity.class, in).setup().get();
        todayPage(theirs, "CAPRICORN");
        // Leaves 500 ms for any late answer to land, so that a late own answer would show on her
        // page before the checks.
        StandInJewelry.pump(500);

        View today = ((ViewPager) theirs.findViewById(R.id.cons_content_viewpager)).findViewWithTag(0);
        assertEquals("CAPRICORN", ((TextView) today.findViewById(R.id.con_constellation_name_tv)).getText().toString());
        // The GetInfo cache must still hold the own Leo reading after her GetInfoExact fetch.
        assertEquals("Leo", ApiClient.readCachedJson("http://api.example/v2/Constellation/GetInfo").optString("name_en"));
    }

    /** Today's horoscope on its share screen (ShareConstellationActivity, with the reading as ConstellationActivity passes it) is shared as a picture. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void horoscopeIsSharedAsAPicture() throws Exception {
        // Fetches the reading straight from the server with the user's token, then turns its today
        // part into a ConstellationDataModel, the form the share screen receives.
        JsonObject info = BackendAccounts.post(server, "v2/Constellation/GetInfo", me.getToken()).getAsJsonObject();
        Intent in = new Intent().putExtra(ConstellationActivity.DATA_EXTRA, new Gson().fromJson(info.get("today"), ConstellationDataModel.class))
                .putExtra(ConstellationActivity.DATA_TYPE_EXTRA, 0).putExtra(ConstellationActivity.NAME_EXTRA, "Leo");
        // Earlier shares are cleared, so the check below sees only this one.
        ShareSDK.clearSentShares();
        ShareConstellationActivity share = Robolectric.buildActivity(ShareConstellationActivity.class, in).setup().get();
        // Runs whatever the screen posted to the main looper before its views are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The name extra "Leo" is shown in upper case.
        assertEquals("LEO", ((TextView) share.findViewById(R.id.share_con_name_tv)).getText().toString());
        share.findViewById(R.id.common_share_twitter_iv).performClick();
        assertEquals("Twitter", ShareStepActivityTest.assertSharedPictureOf(share.findViewById(R.id.share_con_content_layout)).platform);
    }
}
