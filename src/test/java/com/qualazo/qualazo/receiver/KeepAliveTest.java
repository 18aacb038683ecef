/*
 * Checks that QualaZoApplication.startKeepAlive issues a start intent for KeepAliveService, then
 * builds and runs that service in Robolectric to see whether it keeps a foreground notification or
 * stops itself, depending on whether a jewelry name is stored. The unpair hook runs before and
 * after each test to clear the stored pairing and the static WorkManager and KeepAliveManager
 * instances, so no test inherits another's singletons. The paired case also needs the
 * androidx-startup provider set up, and checks that exactly one unique keep-alive work is
 * enqueued.
 */
package com.qualazo.qualazo.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import androidx.startup.InitializationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import java.lang.reflect.Field;

import bluetooth.KeepAliveManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.service.KeepAliveService;
import com.qualazo.qualazo.utils.MmkvPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowService;

/** The app's keep-alive start reaches service.KeepAliveService, which stays in the foreground while a jewelry is paired. */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveTest {

    /**
     * Reads only the next started-service intent, so the keep-alive start must be the first
     * service start the application records in the test. The intent's component, action and
     * APP_START trigger are checked before it is fed to a built service, whose onStartCommand runs
     * with flags 0 and start id 1.
     */
    private KeepAliveService startKeepAlive(Application app) {
        QualaZoApplication.startKeepAlive(app);
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("the keep-alive service is started", started);
        assertEquals(KeepAliveService.class.getName(), started.getComponent().getClassName());
        assertEquals(KeepAliveService.ACTION_KEEP_ALIVE, started.getAction());
        assertEquals("APP_START", started.getStringExtra(KeepAliveService.EXTRA_TRIGGER));
        return Robolectric.buildService(KeepAliveService.class, started).create().startCommand(0, 1).get();
    }

    @Before
    @After
    public void unpair() throws Exception {
        // MmkvPrefs keeps one static store for the whole run
        MmkvPrefs.remove(RuntimeEnvironment.getApplication(), "paired_jewelry_name");
        // nor does the sandbox drop WorkManager's and the keep-alive's instances between tests
        for (Field field : new Field[]{WorkManagerImpl.class.getDeclaredField("sDelegatedInstance"),
                WorkManagerImpl.class.getDeclaredField("sDefaultInstance"), KeepAliveManager.class.getDeclaredField("instance")}) {
            // The fields are private statics. Nulling them drops the instances kept from an
            // earlier test, which could otherwise still hold that test's scheduled work or state.
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** ... and arms the keep-alive layers: the periodic worker is scheduled with WorkManager. */
    @Test
    public void pairedJewelryKeepsServiceInForeground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the app's start-up provider, which Android creates when the app starts (Robolectric does not)
        Robolectric.setupContentProvider(InitializationProvider.class, "com.qualazo.qualazo.androidx-startup");
        // A stored jewelry name is what counts as paired here; the unpaired test removes the same
        // key.
        MmkvPrefs.putString(app, "paired_jewelry_name", "Two10");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ShadowService service = shadowOf(startKeepAlive(app));
        assertNotNull(service.getLastForegroundNotification());
        assertFalse("the service keeps running for the paired jewelry", service.isStoppedBySelf());
        // The query returns a future, and the 10-second bound keeps a query that never completes
        // from hanging the run. One ENQUEUED entry means the work was scheduled once under that
        // unique name.
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("bluetooth_keep_alive_work").get(10, TimeUnit.SECONDS);
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
    }

    @Test
    public void withoutPairedJewelryServiceStopsItself() {
        Application app = RuntimeEnvironment.getApplication();
        // Removed again although unpair already ran, so this test does not rely on the hook having
        // run.
        MmkvPrefs.remove(app, "paired_jewelry_name");
        ShadowService service = shadowOf(startKeepAlive(app));
        // Without a paired name the service must both stop itself and leave the foreground.
        assertTrue(service.isStoppedBySelf());
        assertTrue(service.isForegroundStopped());
    }
}
