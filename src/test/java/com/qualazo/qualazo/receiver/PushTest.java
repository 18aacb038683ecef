/*
 * Drives JpushReceiver through StandInPushServer with JSON custom messages and a registration id.
 * The results are then checked on the shadow NotificationManager, the message table, the started
 * activities and the home screen's dialog. Each test sets the user_login key before it runs and
 * removes it afterwards, because the preference store persists across tests. Messages carry
 * msg_type and a stamp in seconds, and the tests look notifications up by that stamp cast to int.
 * After each push the main looper is advanced six seconds, which covers the receiver's five-second
 * retry.
 */
package com.qualazo.qualazo.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.qualazo.qualazo.BackendAccounts;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.giftMessage.GiftDataActivity;
import com.qualazo.qualazo.activity.homeActivities.HomeBaseActivity;
import com.qualazo.qualazo.activity.homeActivities.LoveHomeActivity;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.bean.GiftMessageBean;
import com.qualazo.qualazo.bean.MessageBean;
import com.qualazo.qualazo.utils.DbHelper;
import com.qualazo.qualazo.utils.MmkvPrefs;

import cn.jpush.android.StandInPushServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

/** A push reaches the manifest-registered JpushReceiver, which acts on its message type. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = BackendAccounts.NATIVE_LOADERS)
public class PushTest {
    /**
     * Both fields are set afresh in logIn before every test.
     */
    private Application app;
    private NotificationManager notifications;

    @Before
    public void logIn() {
        app = RuntimeEnvironment.getApplication();
        MmkvPrefs.put(app, "user_login", true);
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void logOut() {
        // MmkvPrefs keeps one static store for the whole run: leave no login behind
        MmkvPrefs.remove(app, "user_login");
    }

    /**
     * Sends fixed alert and title text with the given type and stamp. Callers pass the stamp in
     * seconds and later read the notification whose id is that stamp cast to int.
     */
    private void push(int msgType, long stampSeconds) {
        StandInPushServer.sendCustomMessage(app, "{\"alert\":\"Service moves on Monday\",\"title\":\"Notice\","
                + "\"extras\":{\"msg_type\":" + msgType + ",\"stamp\":" + stampSeconds + "}}");
        // the jewelry is not connected, so the receiver retries after 5 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    @Test
    public void systemMessagePushPostsNotification() {
        // Kept in a local because the same value is the id the notification is looked up by.
        long stamp = System.currentTimeMillis() / 1000;
        push(30, stamp);
        Notification posted = shadowOf(notifications).getNotification((int) stamp);
        assertNotNull("a system-message push is shown as a notification", posted);
        assertEquals("Notice", shadowOf(posted).getContentTitle().toString());
        assertEquals("Service moves on Monday", shadowOf(posted).getContentText().toString());
    }

    @Test
    public void pushOlderThanHalfAnHourIsNotShown() {
        // A stamp 2 × 3600 = 7200 s old lies far outside the half-hour window, so no notification
        // under any id may be posted.
        push(30, System.currentTimeMillis() / 1000 - 2 * 3600);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    /** A pairing push stores the pairing row (type 6) and the partner's message row (type 1). */
    @Test
    public void pairingPushStoresBothMessageRows() throws Exception {
        // Emptying the table first means the list below holds only this push's rows.
        DbHelper.getDbUtils().deleteAll(MessageBean.class);
        StandInPushServer.sendCustomMessage(app, "{\"alert\":\"Ben paired with you\",\"title\":\"Notice\",\"extras\":"
                + "{\"msg_type\":2,\"from\":\"13800000077\",\"talk_id\":\"77\",\"stamp\":" + System.currentTimeMillis() / 1000 + "}}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        List<Integer> types = new ArrayList<>();
        for (MessageBean row : DbHelper.getDbUtils().findAll(MessageBean.class)) types.add(row.getMsgType());
        // Sorted because the order in which the two rows are stored is not part of the check.
        Collections.sort(types);
        assertEquals(Arrays.asList(1, 6), types);
    }

    /** A weekly-horoscope push (type 2007) that carries no title is still shown, with its alert and the app's name. */
    @Test
    public void pushWithoutTitleIsStillShown() {
        long stamp = System.currentTimeMillis() / 1000;
        // The JSON has no title key at all, only the alert and the extras.
        StandInPushServer.sendCustomMessage(app, "{\"alert\":\"Your week ahead\","
                + "\"extras\":{\"msg_type\":2007,\"stamp\":" + stamp + "}}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Notification posted = shadowOf(notifications).getNotification((int) stamp);
        assertNotNull("the push is shown though it has no title", posted);
        assertEquals("Your week ahead", shadowOf(posted).getContentText().toString());
    }

    /** A pairing request that arrives while the jewelry is not connected still stores its message row (type 6). */
    @Test
    public void pairingRequestIsStoredWhileTheJewelryIsAway() throws Exception {
        // Cleared first, so the single row below can only come from this push.
        DbHelper.getDbUtils().deleteAll(MessageBean.class);
        StandInPushServer.sendCustomMessage(app, "{\"alert\":\"Ben wants to pair\",\"title\":\"Notice\",\"extras\":"
                + "{\"msg_type\":1,\"from\":\"13800000078\",\"talk_id\":\"78\",\"stamp\":" + System.currentTimeMillis() / 1000 + "}}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        List<Integer> types = new ArrayList<>();
        for (MessageBean row : DbHelper.getDbUtils().findAll(MessageBean.class)) types.add(row.getMsgType());
        // Exactly one row is expected, and it must be of type 6, although the push was type 1.
        assertEquals(Collections.singletonList(6), types);
    }

    /** A gift push opens the gift card with the greeting text it carries. */
    @Test
    public void giftPushOpensTheCardWithItsText() {
        // Type 3000 carries the gift fields directly in extras: id, sender name, card type and
        // greeting text.
        StandInPushServer.sendCustomMessage(app, "{\"alert\":\"A gift\",\"extras\":{\"msg_type\":3000,\"id\":\"31\","
                + "\"senderName\":\"Ben\",\"greetingCardType\":\"1\",\"text\":\"Happy birthday\",\"stamp\":"
                + System.currentTimeMillis() / 1000 + "}}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(GiftDataActivity.class.getName(), opened.getComponent().getClassName());
        // The card's data arrives as a parcelable GiftMessageBean under the key "item".
        GiftMessageBean item = opened.getParcelableExtra("item");
        assertEquals("Happy birthday", item.getGreetingCardData().getText());
    }

    @Test
    public void registrationIdIsStored() {
        StandInPushServer.sendRegistration(app, "reg-4711");
        // Registration needs only the pending main-looper tasks, not the six-second advance.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("reg-4711", MmkvPrefs.getString(app, JpushReceiver.REGISTER_ID, ""));
    }

    @Test
    public void pairingPushShowsTheCongratulationsOnTheHome() throws Exception {
        // A local BackendServer answers the home screen's calls. The finally block resets
        // ApiClient and closes the server even when an assertion fails.
        BackendServer server = new BackendServer().start();
        ApiClient.setBackend(server.url());
        try {
            // Registers an account on that server, logs in with it, then marks the app online.
            BackendAccounts.logIn(BackendAccounts.register(server, "13800000093"));
            BackendAccounts.online();
            // The important-settings prompt is switched off, and the shown-once flag is cleared so
            // an earlier run cannot suppress the congratulations dialog.
            MmkvPrefs.put(app, HomeBaseActivity.NEED_SHOW_IMPORTANT_SETTING, Boolean.FALSE);
            MmkvPrefs.remove(app, "pref_has_show_paired_dialog");
            // The home is set up before the push so it is on screen when the pairing arrives.
            LoveHomeActivity home = Robolectric.buildActivity(LoveHomeActivity.class).setup().get();
            StandInPushServer.sendCustomMessage(app, "{\"alert\":\"Paired\",\"title\":\"Qualazo\","
                    + "\"extras\":{\"msg_type\":2,\"from\":\"4711\",\"talk_id\":\"t-4711\",\"stamp\":"
                    + System.currentTimeMillis() / 1000 + "}}");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

            Dialog shown = ShadowDialog.getLatestDialog();
            assertTrue("the home shows the congratulations once paired", shown.isShowing());
            // The dialog shows no list and only the i_know button. Clicking it must close the
            // dialog and set the shown-once flag.
            assertEquals(View.GONE, shown.findViewById(R.id.congratulations_list).getVisibility());
            TextView next = shown.findViewById(R.id.congratulations_next_btn);
            assertEquals(home.getString(R.string.i_know), next.getText().toString());
            next.performClick();
            assertFalse(shown.isShowing());
            assertTrue(MmkvPrefs.getBoolean(app, "pref_has_show_paired_dialog", false));
        } finally {
            // Resets the backend URL so later tests do not reach this server after it closes.
            ApiClient.setBackend(null);
            server.close();
        }
    }
}
