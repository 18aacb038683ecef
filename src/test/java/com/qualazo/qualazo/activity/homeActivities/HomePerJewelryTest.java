package com.qualazo.qualazo.activity.homeActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.qualazo.qualazo.PhoneTouch.tap;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.qualazo.qualazo.BackendAccounts;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.JewelryPairedListActivity;
import com.qualazo.qualazo.activity.PairedJewelry;
import com.qualazo.qualazo.activity.WelcomeActivity;
import com.qualazo.qualazo.adapter.CustomCardAdapter;
import com.qualazo.qualazo.bean.JewelryNotifyModel;
import com.qualazo.qualazo.activity.wish.WishCardGalleryActivity;
import com.qualazo.qualazo.bean.LoginInfoBean;
import com.qualazo.qualazo.bean.Step;
import com.qualazo.qualazo.holder.CustomStepHolder;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.DbHelper;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.NotifyRemindSettings;
import com.qualazo.qualazo.widget.PullZoomRecyclerView;
import com.qualazo.qualazo.widget.HomeBottomTabView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Map;

import app.jewelry.JewelryManager;
import app.jewelry.JewelryState;
import backend.BackendServer;
import jewelry.StandInJewelry;

/** A logged-in start opens the home that belongs to the paired jewelry. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = BackendAccounts.NATIVE_LOADERS)
public class HomePerJewelryTest {
    private BackendServer server;
    private LoginInfoBean me;
    private final Context app = QualaZoApplication.appContext;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start();
        ApiClient.setBackend(server.url());
        me = BackendAccounts.register(server, "13800000001");
        BackendAccounts.logIn(me);
        MmkvPrefs.put(app, "permission_checked", Boolean.TRUE);   // consent given on an earlier start
    }

    @After
    public void tearDown() throws Exception {
        PairedJewelry.forget();
        server.close();
    }

    /** The jewelry the login stored (PasswordLoginActivity.goNext writes these two prefs). */
    private void pair(String name) {
        MmkvPrefs.put(app, "paired_ble_adress", "AA:BB:CC:DD:EE:01");
        MmkvPrefs.put(app, "paired_jewelry_name", name);
    }

    private String startAndRoute() {
        return route().getComponent().getClassName();
    }

    private Intent route() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the launch screen routes on", next);
        assertTrue(activity.isFinishing());
        return next;
    }

    @Test
    public void loggedInStartOpensTheLctHomeForALocket() {
        pair("LCT01");
        assertEquals(LCTHomeActivity.class.getName(), startAndRoute());
    }

    /** The home asks Message/Checknew: an unread message puts the red point on its last tab (Me). */
    @Test
    public void unreadMessageShowsTheBadgeOnTheLastTab() throws Exception {
        server.putMessage(me.getUser_id(), Map.of("title", "Hello", "content", "A note for you"));
        MmkvPrefs.put(app, HomeBaseActivity.NEED_SHOW_IMPORTANT_SETTING, Boolean.FALSE);   // start dialogs seen before
        MmkvPrefs.put(app, "pref_has_show_paired_dialog", Boolean.TRUE);
        BackendAccounts.online();
        MmkvPrefs.remove(app, "paired_ble_adress");   // no jewelry paired yet
        MmkvPrefs.remove(app, "paired_jewelry_name");
        assertEquals(LoveHomeActivity.class.getName(), startAndRoute());

        LoveHomeActivity home = Robolectric.buildActivity(LoveHomeActivity.class).setup().get();
        View badge = ((HomeBottomTabView) home.findViewById(R.id.home_bottom_tab2)).getRedPointView();
        BackendAccounts.await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    /** The home that opens keeps the link the login brought up: the jewelry stays connected and its touch is still heard. */
    @Test
    public void homeKeepsTheConnectedJewelry() throws Exception {
        StandInJewelry jewelry = PairedJewelry.connect("TWO62", "AA:BB:CC:DD:EE:01");
        Intent home = route();
        assertEquals(LoveHomeActivity.class.getName(), home.getComponent().getClassName());
        Robolectric.buildActivity(LoveHomeActivity.class, home).setup();
        StandInJewelry.pump(3000);
        assertTrue("the jewelry keeps its link", jewelry.isConnected());
        assertTrue(JewelryManager.getInstance().isConnected());
        assertEquals(2, JewelryState.getInstance().getConnectState());
        int acks = jewelry.acks.size();
        jewelry.touch();
        PairedJewelry.await(() -> jewelry.acks.size() > acks);
        assertEquals("the touch is answered over the kept link", acks + 1, jewelry.acks.size());
    }

    /** The model rules of getHomeActivityClass, first match wins. */
    @Test
    public void eachModelHasItsHome() {
        String[][] cases = {{"", "LoveHomeActivity"}, {"TWO09", "MemoryHomeActivity"}, {"TWO10", "AngelHomeActivity"},
                {"TWO41", "SecurityHomeActivity"}, {"TWO33", "LoveHomeActivity"}, {"TWO24", "WishHomeActivity"}, {"TWO55", "LollipopHomeActivity"},
                {"T_0001", "NFCHomeActivity"}, {"TWO99X", "LoveHomeActivity"}};
        for (String[] c : cases) {
            pair(c[0]);
            assertEquals(c[0], c[1], HomeActivityControl.getInstance().getHomeActivityClass().getSimpleName());
        }
    }


    /** A home opened with a tab index ("home_push_tab_index") shows that page. */
    @Test
    public void tabIndexOfTheIntentOpensThatPage() {
        LoveHomeActivity home = Robolectric.buildActivity(LoveHomeActivity.class,
                new Intent(app, LoveHomeActivity.class).putExtra("home_push_tab_index", 2)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((ViewPager) home.findViewById(R.id.home_content_viewpager)).getCurrentItem());
    }

    /** A home opened from the jewelry connect ("PAGE_FROM" "connectJew") syncs its cards: the angel tab's step card uploads the stored days' steps. */
    @Test
    public void homeFromTheJewelryConnectUploadsTheStepCardsSteps() throws Exception {
        pair("TWO10");
        Step yesterday = new Step();
        yesterday.setDateTime(System.currentTimeMillis() - 86_400_000L);
        yesterday.setSteps(4321);
        DbHelper.getDbUtils().saveOrUpdate(yesterday);
        Robolectric.buildActivity(AngelHomeActivity.class,
                new Intent(app, AngelHomeActivity.class).putExtra("PAGE_FROM", "connectJew")).setup();
        BackendAccounts.await(() -> MmkvPrefs.getLong(app, "last_syn_step_time", 0L) > 0);
        assertTrue("the steps were uploaded", MmkvPrefs.getLong(app, "last_syn_step_time", 0L) > 0);
    }

    /** At phone size the home's bottom tabs can be touched (they measured 0 high): a tap on the second tab shows its page. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void atPhoneSizeABottomTabTapShowsItsPage() {
        pair("TWO55");
        LollipopHomeActivity home = Robolectric.buildActivity(LollipopHomeActivity.class, route()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pages = home.findViewById(R.id.home_content_viewpager);
        assertEquals(0, pages.getCurrentItem());
        tap(home.findViewById(R.id.home_bottom_tab1));
        assertEquals("the love tab shows", 1, pages.getCurrentItem());
    }

    /** At phone size the Me tab's unread dot leaves the bar's height as it is, so in a four-tab home (TWO55) the Me page's last row stays above the bar: a finger on its lower edge keeps the Me tab. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void atPhoneSizeTheUnreadDotKeepsTheBarHeight() throws Exception {
        server.putMessage(me.getUser_id(), Map.of("title", "Hello", "content", "A note for you"));
        BackendAccounts.online();
        pair("TWO55");
        LollipopHomeActivity home = Robolectric.buildActivity(LollipopHomeActivity.class, route()).setup().get();
        HomeBottomTabView meTab = home.findViewById(R.id.home_bottom_tab3);
        BackendAccounts.await(() -> meTab.getRedPointView().getVisibility() == View.VISIBLE);
        Thread.sleep(5100);   // the home asks Message/Checknew again on a tab change 5 s after the last ask
        tap(meTab);
        BackendAccounts.await(() -> meTab.getRedPointView().getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("the bar is as high as a tab without the dot", home.findViewById(R.id.home_bottom_tab0).getHeight(),
                home.findViewById(R.id.home_bottom_bg_ll).getHeight());
        home.findViewById(R.id.meRoot).scrollTo(0, 100_000);   // the Me page held at its end, as far as a finger drags it
        View row = home.findViewById(R.id.user_item_app_version);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        row.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + row.getHeight() - 1, 0));
        row.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + 10, at[1] + row.getHeight() - 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the Me tab stays", 3, ((ViewPager) home.findViewById(R.id.home_content_viewpager)).getCurrentItem());
    }

    /** At phone size the wish tab's "make a wish" button lies above the bar (it sat under the bar's tabs): a tap opens the card gallery. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void atPhoneSizeTheWishButtonOpensTheCardGallery() {
        pair("TWO24");
        WishHomeActivity home = Robolectric.buildActivity(WishHomeActivity.class, route()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(home).clearNextStartedActivities();
        tap(home.findViewById(R.id.wish_bottom_wish));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull("the button opens the gallery", next);
        assertEquals(WishCardGalleryActivity.class.getName(), next.getComponent().getClassName());
    }

    /** At phone size the home's jewelry state bar can be touched (it measured 0x0): with the jewelry connected, a tap opens its page. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void atPhoneSizeTheJewelryBarOpensTheJewelryPage() throws Exception {
        PairedJewelry.connect("TWO62", "AA:BB:CC:DD:EE:01");
        LoveHomeActivity home = Robolectric.buildActivity(LoveHomeActivity.class, route()).setup().get();
        StandInJewelry.pump(1000);
        shadowOf(home).clearNextStartedActivities();
        tap(home.findViewById(R.id.jew_state_bar_layout));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull("the bar opens the jewelry page", next);
        assertEquals(JewelryPairedListActivity.class.getName(), next.getComponent().getClassName());
    }

    /** With the step reminder on, the angel home (TWO10) opens and its step card shows on and today's steps (its span ran past the text). */
    @Test
    public void stepCardShowsOnAndTodaysSteps() throws Exception {
        JewelryNotifyModel step = NotifyRemindSettings.loadStepSettings(app);
        step.setNotifySwitch(true);
        NotifyRemindSettings.saveStepSettings(app, step);
        StandInJewelry jewelry = PairedJewelry.connect("TWO10", "AA:BB:CC:DD:EE:01");
        AngelHomeActivity home = Robolectric.buildActivity(AngelHomeActivity.class, route()).setup().get();
        StandInJewelry.pump(1000);
        RecyclerView.ViewHolder card = null;
        for (RecyclerView.ViewHolder h : ((CustomCardAdapter) ((PullZoomRecyclerView) home.findViewById(R.id.custom_angel_fragment_recyclerview))
                .getRecyclerView().getAdapter()).holders) {
            if (h instanceof CustomStepHolder) card = h;
        }
        assertNotNull("the angel tab holds the step card", card);
        assertEquals(app.getString(R.string.notify_on), ((TextView) card.itemView.findViewById(R.id.custom_status_tv)).getText().toString());

        jewelry.steps(4321, false, 0, 0, false);
        TextView detail = card.itemView.findViewById(R.id.custom_detail_tv);
        PairedJewelry.await(() -> detail.getText().toString().contains("4321"));
        assertEquals("no body info yet: 0 kcal", app.getString(R.string.step_info_count, 4321, "0"), detail.getText().toString());
    }
}
