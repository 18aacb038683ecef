/*
 * Tests SedentaryReminderActivity's switch, weekday boxes and time pickers. When a test needs
 * jewelry, connectJewelry installs a StandInJewelry, stores it as paired and broadcasts boot
 * completion so the app connects it; the sedentary frame it received is then read from
 * jewelry.settings under T_SEDENTARY. After each test, forget resets JewelryManager if jewelry was
 * used, removes the stored keys and nulls the instance fields of JewelryManager and JewelryState
 * by reflection, so the next test starts with fresh objects.
 */
package com.qualazo.qualazo.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.NotifyRemindSettings;
import com.qualazo.qualazo.utils.DateUtils;
import com.qualazo.qualazo.widget.BottomActionDialog;
import com.qualazo.qualazo.widget.WheelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import app.jewelry.JewelryManager;
import app.jewelry.JewelryState;
import jewelry.StandInJewelry;

/** The sedentary switch and weekday boxes are stored and sent to the jewelry as its sedentary settings. */
@RunWith(RobolectricTestRunner.class)
public class SedentaryReminderActivityTest {
    /**
     * Frame type of the sedentary settings in jewelry.settings.
     */
    private static final int T_SEDENTARY = 17;
    private final Context context = QualaZoApplication.appContext;
    private StandInJewelry jewelry;

    /** The phone boots with a paired jewelry in range: the manifest's receiver connects it. */
    private void connectJewelry() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        jewelry = new StandInJewelry("TWO61", "AA:BB:CC:DD:EE:08");
        jewelry.install(adapter);
        MmkvPrefs.put(context, "paired_ble_adress", jewelry.address);
        MmkvPrefs.put(context, "paired_jewelry_name", jewelry.name);
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        StandInJewelry.pump(3000);
        // The test goes on only if the connect state reached 2 within the pump.
        assertEquals(2, JewelryState.getInstance().getConnectState());
    }

    @After
    public void forget() throws Exception {
        if (jewelry != null) {
            // Reset while the jewelry is still installed, then pumped so the resulting traffic is
            // delivered before the objects are cleared.
            JewelryManager.getInstance().reset();
            StandInJewelry.pump(200);
        }
        for (String k : new String[]{"paired_ble_adress", "paired_jewelry_name", "paired_first_connect",
                NotifyRemindSettings.sedentarySwitchKey, "repeatRemind", "startTime"}) MmkvPrefs.remove(context, k);
        for (Class<?> c : new Class<?>[]{JewelryManager.class, JewelryState.class}) {
            // getDeclaredField throws NoSuchFieldException if a class has no field named instance;
            // for a static field the object passed to set is ignored.
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @Test
    public void switchOnAndWeekdaysAreStoredAndSentToTheJewelry() {
        connectJewelry();
        SedentaryReminderActivity activity = Robolectric.buildActivity(SedentaryReminderActivity.class).setup().get();
        // Nothing has been sent for the sedentary frame before the switch is used.
        assertNull(jewelry.settings.get(T_SEDENTARY));

        activity.findViewById(R.id.notify_switch_click_item).performClick();
        StandInJewelry.pump(500);
        assertTrue(MmkvPrefs.getBoolean(context, NotifyRemindSettings.sedentarySwitchKey, false));
        // 60 min, 09:00-18:00, the default weekdays "01234" as bits 0-4
        byte[] sent = jewelry.settings.get(T_SEDENTARY);
        assertEquals("the frame says on", 1, sent[0]);
        // Bytes 1 to 6: sit length 60, start 9:00, end 18:00 and the weekday mask, where days 0 to
        // 4 give 1+2+4+8+16 = 0x1F.
        assertArrayEquals(new byte[]{60, 9, 0, 18, 0, 0x1F}, java.util.Arrays.copyOfRange(sent, 1, 7));

        // the user adds the sixth weekday box
        activity.findViewById(R.id.repeat_remind_cb_sat).performClick();
        StandInJewelry.pump(500);
        assertEquals("012345", MmkvPrefs.getString(context, "repeatRemind", ""));
        // Day 5 adds bit 5: 0x1F + 0x20 = 0x3F.
        assertEquals(0x3F, jewelry.settings.get(T_SEDENTARY)[6]);

        // switching off sends no weekdays but keeps the stored ones
        activity.findViewById(R.id.notify_switch_click_item).performClick();
        StandInJewelry.pump(500);
        // Runs work posted by the click before the stored values are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MmkvPrefs.getBoolean(context, NotifyRemindSettings.sedentarySwitchKey, true));
        // Switched off, the mask sent is 0 while the stored weekday string stays 012345.
        assertEquals(0, jewelry.settings.get(T_SEDENTARY)[6]);
        assertEquals("the frame says off", 0, jewelry.settings.get(T_SEDENTARY)[0]);
        assertEquals("012345", MmkvPrefs.getString(context, "repeatRemind", ""));
    }

    @Test
    public void withoutJewelryTheSwitchStoresNothing() {
        SedentaryReminderActivity activity = Robolectric.buildActivity(SedentaryReminderActivity.class).setup().get();
        activity.findViewById(R.id.notify_switch_click_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With the default false, this fails only if the switch was ever stored on.
        assertFalse(MmkvPrefs.getBoolean(context, NotifyRemindSettings.sedentarySwitchKey, false));
    }

    /** The start-time picker (hour and minute wheels) stores the picked time. */
    @Test
    public void startTimePickerStoresThePickedTime() {
        SedentaryReminderActivity activity = Robolectric.buildActivity(SedentaryReminderActivity.class).setup().get();
        // The click shows the start-time picker, found below as the latest dialog.
        activity.findViewById(R.id.start_time_rl).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.hh_wl)).setSeletion(10);
        ((WheelView) picker.findViewById(R.id.mm_wl)).setSeletion(30);
        picker.findViewById(R.id.dialog_bottom_save_tv).performClick();
        // Hour index 10 and minute index 30 save 10:30; the expected value comes from DateUtils
        // parsing the same text, not from a fixed number.
        assertEquals(DateUtils.parseWithPattern("HH:mm", "10:30"), MmkvPrefs.getLong(context, "startTime", 0));
    }

    /** The picker sheet is drawn edge to edge, its body kept clear of the navigation bar. */
    @Test
    public void pickerSheetKeepsClearOfTheNavigationBar() {
        SedentaryReminderActivity activity = Robolectric.buildActivity(SedentaryReminderActivity.class).setup().get();
        Dialog picker = new BottomActionDialog(activity); // as the screen makes its time pickers
        picker.show();
        // The first child of the dialog's content frame is the sheet body that receives the
        // insets.
        View body = ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // Sends a 96 px bottom navigation-bar inset; the body must turn it into a 96 px bottom
        // margin.
        ViewCompat.dispatchApplyWindowInsets(body, new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.navigationBars(), Insets.of(0, 0, 0, 96)).build());
        assertEquals(96, ((ViewGroup.MarginLayoutParams) body.getLayoutParams()).bottomMargin);
    }
}
