package com.qualazo.qualazo.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.StandInWearDataLayer;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.MessageBean;
import com.qualazo.qualazo.utils.DbHelper;
import com.qualazo.qualazo.utils.MmkvPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A17: the watch's sync request reaches WearClientService through the Wear stand-in (StandInWearDataLayer). */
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
        assertEquals(Arrays.asList("Ben", "Ann"), data.subList(5, 7));   // the partner's and the owner's nicknames

        // completion follows 5 s later (the timer is subscribed on an io thread)
        for (int i = 0; i < 40 && !watchGot.contains("SyncAllDataComplete"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(watchGot.contains("SyncAllDataComplete"));
        wear.destroy();
    }
}
