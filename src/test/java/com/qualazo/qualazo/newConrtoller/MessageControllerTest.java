/*
 * A Robolectric test of the message banner on the love home screen against a local BackendServer.
 * setUp registers an account, logs in and goes online. It also saves two start prefs, so the start
 * chain skips its dialogs. The test puts two messages on the server, one with a picture and one
 * without. It opens the home, polls until the banner shows, and clears the activities the start
 * chain opened. A tap on the banner must then open the web page and hide the banner. Finally the
 * test polls the backend until exactly one message is still unread.
 */
package com.qualazo.qualazo.newConrtoller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.qualazo.qualazo.BackendAccounts;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.WebViewActivity;
import com.qualazo.qualazo.activity.homeActivities.HomeBaseActivity;
import com.qualazo.qualazo.activity.homeActivities.LoveHomeActivity;
import com.qualazo.qualazo.bean.LoginInfoBean;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.MmkvPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

/** The home's start chain asks Message/show; a picture message (not a newer one without) becomes the banner, and a tap opens it and marks it read. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = BackendAccounts.NATIVE_LOADERS)
public class MessageControllerTest {
    private BackendServer server;
    private LoginInfoBean me;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start();
        ApiClient.setBackend(server.url());
        // The account's token and user id feed both the stored messages and the unread check.
        me = BackendAccounts.register(server, "13800000081");
        BackendAccounts.logIn(me);
        BackendAccounts.online();
        // the start's dialogs were seen on an earlier start
        MmkvPrefs.put(QualaZoApplication.appContext, HomeBaseActivity.NEED_SHOW_IMPORTANT_SETTING, Boolean.FALSE);
        MmkvPrefs.put(QualaZoApplication.appContext, "pref_has_show_paired_dialog", Boolean.TRUE);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Any failure gives -1, which never equals 1, so the polling loop keeps trying instead of
     * throwing.
     */
    private int unread() {
        try {
            return BackendAccounts.post(server, "v2/Message/Checknew", me.getToken()).getAsJsonObject().get("unread_message_count").getAsInt();
        } catch (Exception e) {
            return -1;
        }
    }

    @Test
    public void homeBannerShowsAndOpensAMessage() throws Exception {
        Map<String, Object> banner = new HashMap<>();
        banner.put("title", "Spring sale");
        banner.put("jump_url", "https://shop.example/sale");
        banner.put("img_url", "banner/sale.png");
        server.putMessage(me.getUser_id(), banner);
        server.putMessage(me.getUser_id(), Map.of("title", "A note", "img_url", "", "jump_url", "https://shop.example/note"));   // no picture: no banner

        LoveHomeActivity home = Robolectric.buildActivity(LoveHomeActivity.class).setup().get();
        View bannerView = home.findViewById(R.id.message_layout);
        // Up to 100 rounds, each advancing the main looper 100 ms and sleeping 30 ms, so both
        // posted work and background replies get time.
        for (int i = 0; i < 100 && bannerView.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        assertEquals(View.VISIBLE, bannerView.getVisibility());
        // Each call takes one started intent off the queue, and the empty body runs until none is
        // left, so the next intent read is the one from the tap.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what the start chain opened before the banner
        }
        home.findViewById(R.id.message_iv).performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // Checked with startsWith, so any text added after the jump url still passes.
        assertTrue(web.getStringExtra("mUrl").startsWith("https://shop.example/sale"));
        assertEquals(View.GONE, bannerView.getVisibility());
        // The loop expects 1 because only the clicked message counts as read; it polls, since
        // marking happens after the tap.
        for (int i = 0; i < 100 && unread() != 1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("Message/click marks it read, the note stays unread", 1, unread());
    }
}
