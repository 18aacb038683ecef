/*
 * Robolectric tests of the discover tab inside the safety home, run against a local BackendServer
 * and a StandInJewelry linked over the shadow Bluetooth adapter. setUp first drops any
 * JewelryManager and JewelryState kept from an earlier test. It then points ApiClient at the
 * server, installs the jewelry, and stores its pairing. It sends the boot broadcast, then
 * registers and logs in. tearDown undoes these steps in reverse order. The first test drives the
 * whole home screen through the articles list and the flashlight icon. The second puts the
 * fragment in a bare host and checks that a step event still reaches its rebuilt view.
 */
package com.qualazo.qualazo.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qualazo.qualazo.BackendAccounts;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.homeActivities.SecurityHomeActivity;
import com.qualazo.qualazo.bean.Step;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.NotifyRemindSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Map;

import app.jewelry.JewelryManager;
import app.jewelry.JewelryState;
import backend.BackendServer;
import jewelry.StandInJewelry;

/** The discover tab of the safety home lists the safety articles and lights the jewelry as a flashlight. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = BackendAccounts.NATIVE_LOADERS)
public class DiscoverSafeFragmentTest {
    /**
     * The same address goes to the StandInJewelry and to the saved pairing, so the app's paired
     * address matches the installed jewelry.
     */
    private static final String MAC = "AA:BB:CC:DD:EE:47";
    private final Context app = QualaZoApplication.appContext;
    private BackendServer server;
    private StandInJewelry jewelry;

    /**
     * Sets the static instance field of both classes to null through reflection, so the next
     * getInstance builds new objects; if either class has no field named instance,
     * getDeclaredField throws and the test fails.
     */
    private static void forgetLink() throws Exception {
        for (Class<?> c : new Class<?>[]{JewelryManager.class, JewelryState.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Runs before anything starts, so no link kept by a previous test is reused.
        forgetLink();
        server = new BackendServer().start();
        ApiClient.setBackend(server.url());
        BackendAccounts.online();
        // The shadow adapter is switched on before the jewelry is installed on it.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        jewelry = new StandInJewelry("TWO41", MAC);
        jewelry.install(adapter);
        // The keys are spelled as the app reads them, including paired_ble_adress.
        MmkvPrefs.put(app, "paired_ble_adress", MAC);
        MmkvPrefs.put(app, "paired_jewelry_name", "TWO41");
        // The 3000 pump after the boot broadcast lets whatever the app starts from it run before
        // the login and the test body.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        StandInJewelry.pump(3000);
        BackendAccounts.logIn(BackendAccounts.register(server, "13800000047"));
        // Sets three start flags to true, so the steps kept under these keys count as already
        // done.
        for (String k : new String[]{"is_imei_sent", "has_read_hint", "read_contact_hint"}) MmkvPrefs.put(app, k, Boolean.TRUE);
    }

    @After
    public void tearDown() throws Exception {
        // The reset runs, and 200 is pumped for its work, before forgetLink drops the instances it
        // acts on.
        JewelryManager.getInstance().reset();
        StandInJewelry.pump(200);
        forgetLink();
        ApiClient.setBackend(null);
        server.close();
    }

    @Test
    public void articlesAreListedAndTheFlashlightLightsTheJewelry() throws Exception {
        server.putSafeArticle(Map.<String, Object>of("title", "Walking home at night", "cover_url", "", "link", "https://example.org/a"));
        server.putSafeArticle(Map.<String, Object>of("title", "Sharing your trip", "cover_url", "", "link", "https://example.org/b"));
        // -1 is also the default read back at the end of the test, so that check only passes if
        // the app itself writes 0.
        MmkvPrefs.put(app, "color_value", -1);   // flashlight off
        SecurityHomeActivity home = Robolectric.buildActivity(SecurityHomeActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.home_content_viewpager)).setCurrentItem(1, false);
        StandInJewelry.pump(2000);
        View tab = null;
        // Keeps the view of the last DiscoverSafeFragment in the manager; if none is found, tab
        // stays null and the next line throws.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof DiscoverSafeFragment) tab = f.getView();
        }
        RecyclerView list = tab.findViewById(R.id.discover_rv);
        // 2 matches the two articles put on the server above.
        assertEquals(2, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());

        tab.findViewById(R.id.top_bar_fragment_right_icon).performClick();
        StandInJewelry.pump(1000);
        int white = NotifyRemindSettings.getColorValue("WHITE");
        // The bytes the jewelry last stored under key 16; indexes 2 to 5 must hold the white
        // colour and a 1.
        byte[] light = jewelry.settings.get(16);
        // The colour is split high byte first, for example 0xFFFFFF gives (byte) 0xFF three times,
        // which is -1, -1, -1, then 1; copyOfRange(light, 2, 6) takes indexes 2, 3, 4 and 5.
        assertArrayEquals(new byte[]{(byte) (white >> 16), (byte) (white >> 8), (byte) white, 1},
                java.util.Arrays.copyOfRange(light, 2, 6));
        assertEquals(0, MmkvPrefs.getInt(app, "color_value", -1));   // on, once the jewelry took it
        assertTrue(jewelry.isConnected());
    }

    /** After its view is made anew (detached and attached), the tab still shows the jewelry's new step count. */
    @Test
    public void newViewStillTakesTheStepCount() {
        // A bare FragmentActivity hosts the tab, so only the fragment is under test and not the
        // home screen.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DiscoverSafeFragment tab = new DiscoverSafeFragment();
        // add, detach and attach each use commitNow, so the first view is destroyed and a new one
        // is made before the event is posted.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        host.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        org.greenrobot.eventbus.EventBus.getDefault().post(new Step(System.currentTimeMillis(), 4321));   // as BleWrapper posts a new count
        // Idles the main looper, so any work the event posted there runs before the check.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = tab.requireView().findViewById(R.id.discover_rv);
        // The list is measured and laid out at 1080 by 4000, so RecyclerView binds its rows;
        // without a layout no row views exist and findViewById returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        TextView count = list.findViewById(R.id.discover_step_count_tv);
        // The text itself is the failure message, so a failed run shows what the row held.
        assertTrue(count.getText().toString(), count.getText().toString().contains("4321"));
    }
}
