/*
 * Robolectric tests of the link to a paired jewelry, run against a StandInJewelry installed on the
 * shadow Bluetooth adapter. Before each test, the jewelry's address and name are stored as the
 * paired device. A boot broadcast is then sent so that the manifest's LaunchReceiver brings up the
 * link, and StandInJewelry.pump(3000) is called. The tests drive touches, history and live steps.
 * They check the frames the jewelry received, the acks sent back, EventBus posts, stored
 * preferences and saved Step rows. After each test the pairing is forgotten and this class's event
 * registrations are removed.
 */
package app.jewelry;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

import com.jalvovo.framework.event.EventBus;
import com.jalvovo.framework.event.TaskType;
import com.qualazo.qualazo.activity.PairedJewelry;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.Step;
import com.qualazo.qualazo.receiver.LaunchReceiver;
import com.qualazo.qualazo.utils.DbHelper;
import com.qualazo.qualazo.utils.MmkvPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import common.LocaleUtils;

import jewelry.StandInJewelry;

/** The paired jewelry is connected and synced when the phone starts; its events are acked and posted, its steps saved. */
@RunWith(RobolectricTestRunner.class)
public class JewelryLinkTest {

    /**
     * The same address is given to the jewelry and stored as the paired address, so the app links
     * to this device.
     */
    private static final String MAC = "AA:BB:CC:DD:EE:01";
    /**
     * onEvent adds one entry for each delivered event, and the tests compare its size.
     */
    private final List<String> events = new ArrayList<>();
    private StandInJewelry jewelry;
    private Context context;

    @Before
    public void pairAndBoot() {
        context = QualaZoApplication.appContext;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        jewelry = new StandInJewelry("TWO61", MAC);
        jewelry.install(adapter);
        MmkvPrefs.put(context, "paired_ble_adress", MAC);
        MmkvPrefs.put(context, "paired_jewelry_name", "TWO61");

        // the phone boots: the manifest's receiver brings up the link
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        // Checking the receiver first makes a missing manifest registration fail here, not later
        // as a link that never came up.
        assertTrue(shadowOf((android.app.Application) context).getReceiversForIntent(boot).stream()
                .anyMatch(r -> r instanceof LaunchReceiver));
        context.sendBroadcast(boot);
        StandInJewelry.pump(3000);
    }

    @After
    public void forget() throws Exception {
        PairedJewelry.forget();
        // The touch test leaves LOVE_YOU registered, so both names are removed to keep later tests
        // from adding to a stale list.
        for (String e : new String[]{"E_JEW_SEND_MISS_YOU", "E_JEW_SEND_LOVE_YOU"}) EventBus.unregister(e, this);
    }

    /**
     * Public with an Object parameter so that getMethod("onEvent", Object.class) finds it for
     * EventBus.register.
     */
    public void onEvent(Object data) {
        events.add("event");
    }

    @Test
    public void bootConnectsPairedJewelryAndSyncsTimeModeAndHistory() {
        assertTrue(jewelry.isConnected());
        assertTrue(JewelryManager.getInstance().isConnected());
        assertEquals(2, JewelryState.getInstance().getConnectState());

        // time sync 1/3: local seconds (UTC + zone offset)
        assertFalse(jewelry.framesOf(1, 3).isEmpty());
        // Local seconds are UTC seconds plus the raw zone offset; at UTC+8, for example, 28800
        // seconds are added. The 120 second margin allows for the time between the sync and this
        // check.
        long local = System.currentTimeMillis() / 1000 + TimeZone.getDefault().getRawOffset() / 1000;
        assertTrue("time " + jewelry.timeSeconds, Math.abs(local - jewelry.timeSeconds) < 120);
        // then data mode 1 and the history request 3/1
        assertEquals(1, jewelry.mode);
        assertFalse(jewelry.framesOf(3, 1).isEmpty());
        assertTrue(MmkvPrefs.getBoolean(context, "paired_first_connect", false));
        // device info read back
        assertEquals("V2.16.10", MmkvPrefs.getString(context, "extra_ble_data_tag_firmware_ver", ""));
        assertEquals(80, JewelryState.getInstance().getBattery());
    }

    @Test
    public void touchIsAckedAndPostedAsMissYouLongPressAsLoveYou() throws Exception {
        EventBus.register("E_JEW_SEND_MISS_YOU", this, getClass().getMethod("onEvent", Object.class), TaskType.UI);
        // Acks are counted from this baseline, so acks sent during boot do not change the result.
        int acksBefore = jewelry.acks.size();

        jewelry.touch();
        StandInJewelry.pump(500);
        assertEquals(1, events.size());
        assertEquals(acksBefore + 1, jewelry.acks.size());
        byte[] ack = jewelry.acks.get(acksBefore);
        // FF 20 06 seqHi seqLo sum: a reply echoing the touch's sequence number (the stand-in numbers from 0x0100)
        assertArrayEquals(new byte[]{(byte) 0xFF, 0x20, 6, 1}, java.util.Arrays.copyOf(ack, 4));

        // Swapping the registration means the long press is counted only if it is posted as
        // LOVE_YOU, not MISS_YOU.
        EventBus.unregister("E_JEW_SEND_MISS_YOU", this);
        EventBus.register("E_JEW_SEND_LOVE_YOU", this, getClass().getMethod("onEvent", Object.class), TaskType.UI);
        jewelry.longPress();
        StandInJewelry.pump(500);
        assertEquals(2, events.size());
        assertEquals(acksBefore + 2, jewelry.acks.size());
    }

    /** The live steps are today's row, the one the history of today fills and today's readers look up. */
    @Test
    public void liveStepsAreTodaysRow() throws Exception {
        // Start of today in local seconds: day-start millis divided by 1000 plus the raw zone
        // offset. The entry two hours later (7200 seconds) falls inside today.
        long today = LocaleUtils.getDayStart(null).getTimeInMillis() / 1000 + TimeZone.getDefault().getRawOffset() / 1000;
        jewelry.history.add(new long[]{today + 7200, 777});   // the jewelry's clock runs on local seconds
        JewelryManager.getInstance().refreshState();           // asks for the history
        StandInJewelry.pump(500);
        // Step rows are looked up by LocaleUtils.getCalendar(null) millis, and the same key must
        // find both the history value and the live value.
        long key = LocaleUtils.getCalendar(null).getTimeInMillis();
        assertEquals(777, DbHelper.getDbUtils().findById(Step.class, key).getSteps());
        jewelry.steps(3210, false, 0, 0, false);
        StandInJewelry.pump(500);
        // The live 3210 replaces the history's 777 in the same row, rather than landing in a row
        // under another key.
        assertEquals(3210, DbHelper.getDbUtils().findById(Step.class, key).getSteps());
    }
}
