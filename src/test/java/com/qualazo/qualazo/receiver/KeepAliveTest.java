package com.qualazo.qualazo.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.service.KeepAliveService;
import com.qualazo.qualazo.utils.MmkvPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowService;

/** A15: the app's keep-alive start reaches service.KeepAliveService, which stays in the foreground while a jewelry is paired. */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveTest {

    private KeepAliveService startKeepAlive(Application app) {
        QualaZoApplication.startKeepAlive(app);
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("the keep-alive service is started", started);
        assertEquals(KeepAliveService.class.getName(), started.getComponent().getClassName());
        assertEquals(KeepAliveService.ACTION_KEEP_ALIVE, started.getAction());
        assertEquals("APP_START", started.getStringExtra(KeepAliveService.EXTRA_TRIGGER));
        return Robolectric.buildService(KeepAliveService.class, started).create().startCommand(0, 1).get();
    }

    @After
    public void unpair() {
        // MmkvPrefs keeps one static store for the whole run
        MmkvPrefs.remove(RuntimeEnvironment.getApplication(), "paired_jewelry_name");
    }

    @Test
    public void pairedJewelryKeepsServiceInForeground() {
        Application app = RuntimeEnvironment.getApplication();
        MmkvPrefs.putString(app, "paired_jewelry_name", "Two10");
        ShadowService service = shadowOf(startKeepAlive(app));
        assertNotNull(service.getLastForegroundNotification());
        assertFalse("the service keeps running for the paired jewelry", service.isStoppedBySelf());
    }

    @Test
    public void withoutPairedJewelryServiceStopsItself() {
        Application app = RuntimeEnvironment.getApplication();
        MmkvPrefs.remove(app, "paired_jewelry_name");
        ShadowService service = shadowOf(startKeepAlive(app));
        assertTrue(service.isStoppedBySelf());
        assertTrue(service.isForegroundStopped());
    }
}
