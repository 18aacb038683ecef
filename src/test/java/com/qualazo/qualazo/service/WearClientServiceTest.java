package com.qualazo.qualazo.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.qualazo.qualazo.PhoneTouch.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.StandInWearDataLayer;
import com.google.gson.Gson;
import com.qualazo.qualazo.BackendAccounts;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.eventbusObject.QualazoMessage;
import com.qualazo.qualazo.bean.LoginInfoBean;
import com.qualazo.qualazo.bean.MessageBean;
import com.qualazo.qualazo.bean.DataCache;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.DbHelper;
import com.qualazo.qualazo.utils.HttpHelper;
import com.qualazo.qualazo.utils.MmkvPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import org.greenrobot.eventbus.EventBus;

/** The watch's sync request reaches WearClientService through the Wear stand-in (StandInWearDataLayer). */
@RunWith(RobolectricTestRunner.class)
public class WearClientServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> watchGot = new ArrayList<>();
    private DataMapItem synced;

    @After
    public void tearDown() {
        MmkvPrefs.remove(app, "user_login");
        MmkvPrefs.remove(app, "paried_person_nick_name");
        StandInWearDataLayer.reset();
    }

    @Test
    public void watchSyncGetsTheOwnerAndMessagesThenCompletion() throws Exception {
        StandInWearDataLayer.join("watch", new StandInWearDataLayer.NodeListener() {
            public void onMessageReceived(MessageEvent e) { watchGot.add(e.getPath()); }
            public void onDataChanged(DataMapItem item) { synced = item; }
        });
        MmkvPrefs.put(app, "user_login", true);
        MmkvPrefs.put(app, "paried_person_nick_name", "Ben");
        QualaZoApplication.currentOwner.setPairedId("77");
        QualaZoApplication.currentOwner.setNickName("Ann");
        MessageBean message = new MessageBean();
        message.setMsgType(1);
        message.setContent("see you at eight");
        message.setSendTime(System.currentTimeMillis() / 1000);
        DbHelper.getDbUtils().save(message);
        ServiceController<WearClientService> wear = Robolectric.buildService(WearClientService.class).create();

        StandInWearDataLayer.sendMessage("watch", "syncData", null);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> data = synced.getDataMap().getStringArrayList("dataList");   // logged in, pair id, messages ...
        assertEquals(Arrays.asList("true", "77"), data.subList(0, 2));
        assertTrue(data.get(2), data.get(2).contains("see you at eight"));
        assertEquals(8, data.size());   // the entries the watch home reads
        assertEquals(Arrays.asList("Ben", "Ann"), data.subList(6, 8));   // the partner's and the owner's nicknames

        // completion follows 5 s later (the timer is subscribed on an io thread)
        for (int i = 0; i < 40 && !watchGot.contains("SyncAllDataComplete"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(watchGot.contains("SyncAllDataComplete"));
        wear.destroy();
    }

    /** The watch home (ui.activitys.HomeActivity) syncs from the phone on start and keeps what the phone sends. */
    @Test
    public void watchHomeTakesThePhonesSync() throws Exception {
        MmkvPrefs.put(app, "user_login", true);
        MmkvPrefs.put(app, "paried_person_nick_name", "Ben");
        QualaZoApplication.currentOwner.setPairedId("77");
        QualaZoApplication.currentOwner.setNickName("Ann");
        ServiceController<WearClientService> wear = Robolectric.buildService(WearClientService.class).create();

        Robolectric.buildActivity(com.qualazo.qualazo.ui.activitys.HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(MmkvPrefs.getBoolean(app, com.qualazo.qualazo.ui.activitys.HomeActivity.USER_LOGING_STATE, false));
        assertEquals("77", MmkvPrefs.getString(app, "pairedid", ""));
        assertEquals("Ben", MmkvPrefs.getString(app, "paired_nick_name", ""));
        assertEquals("Ann", MmkvPrefs.getString(app, "user_name", ""));
        wear.destroy();
    }

    /** Before the first send a finger swiped right to left on the Chinese watch home turns to the constellation page (the love page's empty vertical pager handed it on with x and y swapped). */
    @Test
    @Config(qualifiers = "zh-rCN-w360dp-h640dp-xxhdpi")
    public void watchHomeSwipesToTheNextPageBeforeTheFirstSend() throws Exception {
        DbHelper.getDbUtils().deleteAll(MessageBean.class);   // no message yet (the database outlives other tests)
        MmkvPrefs.put(app, "user_login", true);
        QualaZoApplication.currentOwner.setPairedId("77");
        ServiceController<WearClientService> wear = Robolectric.buildService(WearClientService.class).create();
        android.app.Activity home = Robolectric.buildActivity(com.qualazo.qualazo.ui.activitys.HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pages = home.findViewById(R.id.home_viewpager);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(android.view.View.VISIBLE, pages.findViewById(R.id.first_send_qualazo_iv).getVisibility());

        swipe(home.getWindow().getDecorView(), 950, 300, 150, 300);
        assertEquals(1, pages.getCurrentItem());
        wear.destroy();
    }

    /** A sideways swipe turns the Chinese watch home's pages whichever message or constellation page shows (the vertical pagers reported their own paging as sideways scroll and the home left them the drag); a finger up or down still pages them. */
    @Test
    @Config(qualifiers = "zh-rCN-w360dp-h640dp-xxhdpi")
    public void watchHomeSwipesBetweenPagesFromAnOlderMessage() throws Exception {
        DbHelper.getDbUtils().deleteAll(MessageBean.class);
        for (int i = 0; i < 4; i++) saveReceivedMessage();
        HttpHelper.saveDataCache(HttpHelper.URL_HOMEPAGE, "{\"constellation\":{\"all\":\"4\",\"summery\":\"good\"}}");
        MmkvPrefs.put(app, "user_login", true);
        QualaZoApplication.currentOwner.setPairedId("77");
        ServiceController<WearClientService> wear = Robolectric.buildService(WearClientService.class).create();
        try {
            android.app.Activity home = Robolectric.buildActivity(com.qualazo.qualazo.ui.activitys.HomeActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            ViewPager pages = home.findViewById(R.id.home_viewpager);
            ViewPager love = pages.getChildAt(0).findViewById(R.id.home_vp_itme_vvp);
            ViewPager stars = pages.getChildAt(1).findViewById(R.id.home_vp_itme_vvp);
            android.view.View decor = home.getWindow().getDecorView();

            swipe(decor, 540, 500, 540, 1300);   // finger down: the older message
            assertEquals(2, love.getCurrentItem());
            swipe(decor, 950, 300, 150, 300);
            assertEquals(1, pages.getCurrentItem());
            swipe(decor, 540, 1300, 540, 500);   // finger up: the constellation's next page
            assertEquals(1, stars.getCurrentItem());
            swipe(decor, 150, 300, 950, 300);
            assertEquals(0, pages.getCurrentItem());
        } finally {
            wear.destroy();
            DbHelper.getDbUtils().deleteAll(MessageBean.class);
            DbHelper.getDbUtils().delete(new DataCache(HttpHelper.URL_HOMEPAGE, null));
            MmkvPrefs.remove(app, "home_page");   // as the sync left it on the watch
        }
    }

    /** A finger dragged from (x0,y0) to (x1,y1) over the window in four moves; then a second of frames, in whose draws the pagers settle. */
    private static void swipe(android.view.View decor, int x0, int y0, int x1, int y1) {
        long t = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 4; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            decor.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        decor.draw(frame);   // the scroll ends here
        decor.draw(frame);   // and the pager goes idle
    }

    /** A message without a bean (the unpair push) goes to the watch empty, which its home ignores (it got "null", posted null and crashed). */
    @Test
    public void messageWithoutBeanGoesToTheWatchEmpty() {
        List<MessageEvent> got = new ArrayList<>();
        StandInWearDataLayer.join("watch", new StandInWearDataLayer.NodeListener() {
            public void onMessageReceived(MessageEvent e) { got.add(e); }
            public void onDataChanged(DataMapItem item) { }
        });
        ServiceController<WearClientService> wear = Robolectric.buildService(WearClientService.class).create();
        EventBus.getDefault().post(new QualazoMessage("4", null));   // as JpushReceiver posts the unpair
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("send_qualazo_success", got.get(0).getPath());
        assertEquals(0, got.get(0).getData().length);
        wear.destroy();
    }

    /** With a stored message the watch home shows it in its pager (the holder's font is in assets). */
    @Test
    public void watchHomeShowsTheSyncedMessage() throws Exception {
        MmkvPrefs.put(app, "user_login", true);
        QualaZoApplication.currentOwner.setPairedId("77");
        saveReceivedMessage();
        ServiceController<WearClientService> wear = Robolectric.buildService(WearClientService.class).create();

        android.app.Activity home = Robolectric.buildActivity(com.qualazo.qualazo.ui.activitys.HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((ViewPager) home.findViewById(R.id.home_vp_itme_vvp)).getAdapter().getCount() > 0);
        wear.destroy();
    }

    /** A love signal sent from the watch comes back to it as the sent message (type 2), not as "null". */
    @Test
    @Config(instrumentedPackages = BackendAccounts.NATIVE_LOADERS)
    public void watchSendComesBackAsTheSentMessage() throws Exception {
        BackendServer server = new BackendServer().start();
        ApiClient.setBackend(server.url());
        try {
            coupleLoggedIn(server, "13800000171", "13800000172");
            List<MessageEvent> got = new ArrayList<>();
            StandInWearDataLayer.join("watch", new StandInWearDataLayer.NodeListener() {
                public void onMessageReceived(MessageEvent e) { got.add(e); }
                public void onDataChanged(DataMapItem item) { }
            });
            ServiceController<WearClientService> wear = Robolectric.buildService(WearClientService.class).create();

            StandInWearDataLayer.sendMessage("watch", "send_qualazo", null);
            BackendAccounts.await(() -> !got.isEmpty());

            assertEquals("send_qualazo_success", got.get(0).getPath());
            MessageBean sent = new Gson().fromJson(new String(got.get(0).getData()), MessageBean.class);
            assertEquals(2, sent.getMsgType());
            assertTrue(sent.getSendTime() > 0);
            wear.destroy();
        } finally {
            ApiClient.setBackend(null);
            server.close();
        }
    }

    /** Stores one received love signal (type 1), as a sync leaves it for the watch home. */
    private static void saveReceivedMessage() throws Exception {
        MessageBean message = new MessageBean();
        message.setMsgType(1);
        message.setSendTime(System.currentTimeMillis() / 1000);
        DbHelper.getDbUtils().save(message);
    }

    /** Online, logs in a new user coupled with a new partner (as the couple request and its agreement do). */
    private static String coupleLoggedIn(BackendServer server, String mobile, String partnerMobile) throws Exception {
        BackendAccounts.online();
        LoginInfoBean me = BackendAccounts.register(server, mobile);
        LoginInfoBean partner = BackendAccounts.register(server, partnerMobile);
        String talkId = BackendAccounts.post(server, "v2/couple/CreateCouple/create_work", me.getToken(),
                "targetPhone", partner.getMobilephone()).getAsJsonObject().get("talkId").getAsString();
        BackendAccounts.post(server, "v2/couple/AgreeCouple/agree_work", partner.getToken(), "talkId", talkId);
        BackendAccounts.logIn(me);
        QualaZoApplication.currentOwner.setPairedId(talkId);
        return me.getToken();
    }

    /** The watch home's send jumps to the sent message when it comes back (its pager had no mScroller: NullPointerException). */
    @Test
    @Config(instrumentedPackages = BackendAccounts.NATIVE_LOADERS, qualifiers = "w360dp-h640dp-xxhdpi")
    public void watchHomeSendJumpsToTheSentMessage() throws Exception {
        BackendServer server = new BackendServer().start();
        ApiClient.setBackend(server.url());
        try {
            coupleLoggedIn(server, "13800000173", "13800000174");
            saveReceivedMessage();
            ServiceController<WearClientService> wear = Robolectric.buildService(WearClientService.class).create();
            android.app.Activity home = Robolectric.buildActivity(com.qualazo.qualazo.ui.activitys.HomeActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            ViewPager pager = home.findViewById(R.id.home_vp_itme_vvp);
            assertEquals(1, pager.getAdapter().getCount());

            tap(pager.findViewById(R.id.qualazo_send_iv));
            BackendAccounts.await(() -> pager.getAdapter().getCount() == 2 && pager.getCurrentItem() == 1
                    && pager.findViewById(R.id.send_qualazo_loding_data_tv) == null);
            assertEquals("the pager is on the sent message", 1, pager.getCurrentItem());
            assertEquals(2, pager.getAdapter().getCount());
            assertNull("the sent message replaced the loading page", pager.findViewById(R.id.send_qualazo_loding_data_tv));
            wear.destroy();
        } finally {
            ApiClient.setBackend(null);
            server.close();
        }
    }

    /** With no message yet the watch home shows the first-send prompt over its pager; a finger on it sends the first love signal (the pager filled the page and pushed it below: 72x0 at y 1920). */
    @Test
    @Config(instrumentedPackages = BackendAccounts.NATIVE_LOADERS, qualifiers = "w360dp-h640dp-xxhdpi")
    public void watchHomeFirstSendPromptSendsTheLoveSignal() throws Exception {
        BackendServer server = new BackendServer().start();
        ApiClient.setBackend(server.url());
        try {
            String token = coupleLoggedIn(server, "13800000175", "13800000176");
            ServiceController<WearClientService> wear = Robolectric.buildService(WearClientService.class).create();
            android.app.Activity home = Robolectric.buildActivity(com.qualazo.qualazo.ui.activitys.HomeActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            tap(home.findViewById(R.id.first_send_qualazo_iv));
            BackendAccounts.await(() -> home.findViewById(R.id.first_send_qualazo_iv).getVisibility() == android.view.View.GONE);
            assertEquals(1, BackendAccounts.post(server, "v3/qualazo/list", token).getAsJsonObject().get("xinCount").getAsInt());
            wear.destroy();
        } finally {
            ApiClient.setBackend(null);
            server.close();
        }
    }
}
