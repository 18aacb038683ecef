package com.qualazo.qualazo.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.qualazo.qualazo.bean.MessageBean;
import com.qualazo.qualazo.utils.DbHelper;
import com.qualazo.qualazo.utils.MmkvPrefs;

import cn.jpush.android.StandInPushServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A14: a push reaches the manifest-registered JpushReceiver, which acts on its message type. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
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

    private void push(int msgType, long stampSeconds) {
        StandInPushServer.sendCustomMessage(app, "{\"alert\":\"Service moves on Monday\",\"title\":\"Notice\","
                + "\"extras\":{\"msg_type\":" + msgType + ",\"stamp\":" + stampSeconds + "}}");
        // the jewelry is not connected, so the receiver retries after 5 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    @Test
    public void systemMessagePushPostsNotification() {
        long stamp = System.currentTimeMillis() / 1000;
        push(30, stamp);
        Notification posted = shadowOf(notifications).getNotification((int) stamp);
        assertNotNull("a system-message push is shown as a notification", posted);
        assertEquals("Notice", shadowOf(posted).getContentTitle().toString());
        assertEquals("Service moves on Monday", shadowOf(posted).getContentText().toString());
    }

    @Test
    public void pushOlderThanHalfAnHourIsNotShown() {
        push(30, System.currentTimeMillis() / 1000 - 2 * 3600);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    /** A pairing push stores the pairing row (type 6) and the partner's message row (type 1). */
    @Test
    public void pairingPushStoresBothMessageRows() throws Exception {
        DbHelper.getDbUtils().deleteAll(MessageBean.class);
        StandInPushServer.sendCustomMessage(app, "{\"alert\":\"Ben paired with you\",\"title\":\"Notice\",\"extras\":"
                + "{\"msg_type\":2,\"from\":\"13800000077\",\"talk_id\":\"77\",\"stamp\":" + System.currentTimeMillis() / 1000 + "}}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        List<Integer> types = new ArrayList<>();
        for (MessageBean row : DbHelper.getDbUtils().findAll(MessageBean.class)) types.add(row.getMsgType());
        Collections.sort(types);
        assertEquals(Arrays.asList(1, 6), types);
    }

    @Test
    public void registrationIdIsStored() {
        StandInPushServer.sendRegistration(app, "reg-4711");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("reg-4711", MmkvPrefs.getString(app, JpushReceiver.REGISTER_ID, ""));
    }
}
