package com.qualazo.qualazo.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.gson.JsonObject;
import com.qualazo.qualazo.BackendAccounts;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.homeActivities.LoveHomeActivity;
import com.qualazo.qualazo.activity.PairedJewelry;
import com.qualazo.qualazo.bean.LoginInfoBean;
import com.qualazo.qualazo.utils.DataCache2;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.widget.ContentDialog;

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
import jewelry.StandInJewelry;

/** The love signal goes to the backend, which records it for the partner. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = BackendAccounts.NATIVE_LOADERS)
public class QualazoSenderTest {
    /**
     * A new backend per test, so one test's pairings and signals never show in another's list.
     */
    private BackendServer server;
    private LoginInfoBean me;
    private LoginInfoBean partner;
    /**
     * Null until a send callback runs, then "ok" or "error"; JUnit builds a new instance for each
     * test, so it starts null every time.
     */
    private String result;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start();
        // The backend address must be set before register and logIn so that the app's own requests
        // reach this server.
        ApiClient.setBackend(server.url());
        me = BackendAccounts.register(server, "13800000011");
        partner = BackendAccounts.register(server, "13800000012");
        // Only "me" is logged into the app; the partner acts only through its token in
        // BackendAccounts.post.
        BackendAccounts.logIn(me);
        BackendAccounts.online();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Waits at most waitMs in 50 ms rounds, idling the main looper after each sleep so posted
     * callbacks run; 5000 gives up to 100 rounds, 1000 up to 20, and the loop stops as soon as
     * result is set.
     */
    private void send(String content, int waitMs) throws InterruptedException {
        QualazoSender sender = new QualazoSender(QualaZoApplication.appContext);
        sender.setCallback(new QualazoSender.SendCallback() {
            @Override
            public void onSuccess() {
                result = "ok";
            }

            @Override
            public void onError(String errorMessage) {
                result = "error";
            }
        });
        sender.sendQualazoV4(true, content, false);
        // The integer division drops any remainder under 50 ms, and a null result after the loop
        // means no callback ran in the window.
        for (int i = 0; i < waitMs / 50 && result == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Posts to v3/qualazo/list as the partner, so the counts and qualazoList are what the receiver
     * sees, not the sender.
     */
    private JsonObject partnersList() throws Exception {
        return BackendAccounts.post(server, "v3/qualazo/list", partner.getToken()).getAsJsonObject();
    }

    @Test
    public void pairedSendReachesThePartner() throws Exception {
        // Without a pairing the backend has no receiver for the signal.
        pairWithPartner();

        send("kiss", 5000);

        assertEquals("ok", result);
        JsonObject list = partnersList();
        // Exactly one, so a double send would fail here.
        assertEquals(1, list.get("receiverCount").getAsInt());
        JsonObject signal = list.getAsJsonArray("qualazoList").get(0).getAsJsonObject();
        assertEquals("kiss", signal.get("content").getAsString());
        // "app" marks the phone path; the jewelry test expects "jewelry" for the same field.
        assertEquals("app", signal.get("send_from").getAsString());
        assertEquals(me.getQualazo_id(), signal.get("senderQualazo_id").getAsString());
    }

    /** A touch or a long press on the paired jewelry sends the love signal from the jewelry to the partner. */
    @Test
    public void jewelryTouchSendsTheSignal() throws Exception {
        pairWithPartner();
        StandInJewelry jewelry = PairedJewelry.connect("TWO61", "AA:BB:CC:DD:EE:03");

        jewelry.touch();
        // The jewelry send is asynchronous, so the list is polled until the partner holds a
        // signal.
        PairedJewelry.await(() -> partnersList().get("receiverCount").getAsInt() > 0);

        JsonObject signal = partnersList().getAsJsonArray("qualazoList").get(0).getAsJsonObject();
        assertEquals("jewelry", signal.get("send_from").getAsString());

        // a long press ("love you") sends it too, once the one-second guard against a double send has passed
        Thread.sleep(1100);
        jewelry.longPress();
        // Waits for the second signal, and the next line checks that no third one came with it.
        PairedJewelry.await(() -> partnersList().get("receiverCount").getAsInt() > 1);
        assertEquals(2, partnersList().get("receiverCount").getAsInt());
        PairedJewelry.forget();
    }

    /** me asks, the partner agrees; the pairing is stored as LoveFragment stores it from qualazo/index_new. */
    private void pairWithPartner() throws Exception {
        // The request carries the partner's phone and returns the talkId that the agree call
        // needs, so the two calls must run in this order.
        String talkId = BackendAccounts.post(server, "v2/couple/CreateCouple/create_work", me.getToken(),
                "targetPhone", partner.getMobilephone()).getAsJsonObject().get("talkId").getAsString();
        BackendAccounts.post(server, "v2/couple/AgreeCouple/agree_work", partner.getToken(), "talkId", talkId);
        // The local pairing is set to the backend's talkId, the id the sender sends with.
        QualaZoApplication.currentOwner.setPairedId(talkId);
    }

    /**
     * Returns the first ContentDialog still showing, or null, which lets await treat null as "not
     * open yet".
     */
    private static Dialog picker() {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ContentDialog && d.isShowing()) return d;
        return null;
    }

    /** A stale local pairing (the backend has none) ends in the error callback, and nothing is recorded. */
    @Test
    public void sendWithoutABackendPairingReportsTheError() throws Exception {
        // A paired id the backend never issued, so the send reaches the server and comes back as
        // an error.
        QualaZoApplication.currentOwner.setPairedId("999");
        send("kiss", 5000);
        assertEquals("error", result);
        // The partner's xinCount stays 0: the failed send recorded nothing.
        assertEquals(0, partnersList().get("xinCount").getAsInt());
    }

    /** With no paired id nothing is sent and the callback is not called. */
    @Test
    public void unpairedSendsNothing() throws Exception {
        // An empty id; the short 1000 ms wait is enough because no callback is expected.
        QualaZoApplication.currentOwner.setPairedId("");
        send("kiss", 1000);
        assertNull(result);
    }

    /** The love tab's send button opens the emoji picker, the first time with its guide (its pages are images; the backend's emojis carry no colour); Send sends the shown emoji. */
    @Test
    public void loveTabPickerSendsTheShownEmoji() throws Exception {
        pairWithPartner();
        // The test starts with no "emoji_list" entry in the cache.
        DataCache2.get(QualaZoApplication.appContext).remove("emoji_list");
        MmkvPrefs.put(QualaZoApplication.appContext, "show_bq_custom__guide_tag", true);   // never opened on this phone
        LoveHomeActivity home = Robolectric.buildActivity(LoveHomeActivity.class).setup().get();
        // A one-slot array lets the await lambda store the found view, since a captured local must
        // be effectively final.
        View[] send = new View[1];
        // Polls until the button exists and is shown, because the home builds its tabs after
        // setup.
        BackendAccounts.await(() -> (send[0] = home.findViewById(R.id.love_qualazo_rl)) != null && send[0].isShown());
        send[0].performClick();
        BackendAccounts.await(() -> picker() != null);
        Dialog picker = picker();
        // Moves the main looper 500 ms ahead so delayed posts have run before the dialogs are
        // searched for the guide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        boolean guide = false;
        // Any showing dialog with a highlightImage view counts as the guide, and |= keeps a hit
        // from an earlier dialog.
        for (Dialog d : ShadowDialog.getShownDialogs()) guide |= d.isShowing() && d.findViewById(R.id.highlightImage) != null;
        assertTrue("the first opening shows the guide", guide);
        // The pager's first child holds the page views; the emoji images fill in later, hence the
        // wait below.
        ViewGroup pages = (ViewGroup) ((ViewGroup) picker.findViewById(R.id.the_heart_bq_dialog_view_pager)).getChildAt(0);
        BackendAccounts.await(() -> pages.findViewById(R.id.bq_item_image) != null);
        assertTrue(pages.findViewById(R.id.bq_item_image) instanceof ImageView);

        TextView sendButton = picker.findViewById(R.id.the_heart_bq_dialog_send);
        assertEquals(home.getString(R.string.chat_input_send), sendButton.getText().toString());
        sendButton.performClick();
        // partnersList throws a checked exception that the lambda cannot pass on, so a failed read
        // counts as "not yet" and polling goes on.
        BackendAccounts.await(() -> {
            try {
                return partnersList().get("receiverCount").getAsInt() == 1;
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals("the first of the jewelry's emojis", "1000", partnersList().getAsJsonArray("qualazoList").get(0).getAsJsonObject().get("content").getAsString());
    }

    /** At phone size over a three-button navigation bar (48dp), the love tab's send button stays above the home's bottom bar. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void loveTabSendButtonStaysAboveTheBarOverANavigationBar() throws Exception {
        pairWithPartner();
        LoveHomeActivity home = Robolectric.buildActivity(LoveHomeActivity.class).setup().get();
        View[] send = new View[1];
        BackendAccounts.await(() -> (send[0] = home.findViewById(R.id.love_qualazo_rl)) != null && send[0].isShown());
        // Sends a bottom navigation-bar inset of 48 dp (144 px at xxhdpi's 3 px per dp) to the
        // decor view, as a three-button bar would.
        ViewCompat.dispatchApplyWindowInsets(home.getWindow().getDecorView(), new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.navigationBars(), Insets.of(0, 0, 0, AppUtils.dpToPx(home, 48))).build());
        // Gives the views 100 ms of main-looper time to apply the insets and lay out again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        int[] button = new int[2];
        int[] bar = new int[2];
        send[0].getLocationInWindow(button);
        home.findViewById(R.id.bottomBlurView).getLocationInWindow(bar);
        // Both positions are window coordinates, so the button's top plus its height is its bottom
        // edge, and it must not pass the bar's top.
        assertTrue("the button ends above the bar", button[1] + send[0].getHeight() <= bar[1]);
    }
}
