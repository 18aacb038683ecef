/*
 * Covers the reminder hub ReminderSettingsActivity and the per-type screens it opens, against a
 * local BackendServer and a StandInJewelry reached through Robolectric's Bluetooth shadow. Tests
 * start their own server only when they need one, so tearDown closes it only if set, then clears
 * ApiClient's backend and forgets the paired jewelry. Jewelry checks read jewelry.settings, keyed
 * by frame type, after pumping so the Bluetooth traffic is delivered; stored choices are read back
 * through NotifyRemindSettings and MmkvPrefs.
 */
package com.qualazo.qualazo.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.qualazo.qualazo.PhoneTouch.tap;
import static org.robolectric.Shadows.shadowOf;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.qualazo.qualazo.BackendAccounts;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.adapter.CustomColorLibraryAdapter;
import com.qualazo.qualazo.bean.LoginInfoBean;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.NotifyRemindSettings;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import backend.BackendServer;
import jewelry.StandInJewelry;

/** The reminder hub syncs its options with the backend and opens the per-type screens; those store and preview on the jewelry. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = BackendAccounts.NATIVE_LOADERS)
public class ReminderSettingsActivityTest {
    private final Context context = QualaZoApplication.appContext;
    private BackendServer server;

    @After
    public void tearDown() throws Exception {
        if (server != null) server.close();
        ApiClient.setBackend(null);
        PairedJewelry.forget();
    }

    /**
     * Describes the next activity started from the given one as its short class name and
     * notify_type_tag, -1 without the extra, for example .activity.NotifySettingActivity:2; throws
     * NullPointerException if nothing was started.
     */
    private static String started(android.app.Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next.getComponent().getShortClassName() + ":" + next.getIntExtra("notify_type_tag", -1);
    }

    @Test
    public void hubLoadsOptionsOpensRowsAndSavesOnBack() throws Exception {
        server = new BackendServer().start();
        ApiClient.setBackend(server.url());
        BackendAccounts.online();
        LoginInfoBean me = BackendAccounts.register(server, "13800000811");
        BackendAccounts.logIn(me);
        // The backend holds the partner option on while the local partner switch is stored off, so
        // the next check passes only if the hub loads the backend value.
        BackendAccounts.post(server, "v2/user/SaveUseroption", me.getToken(), "qualazo_notify", "1", "constellation_notify", "0");
        NotifyRemindSettings.saveQualazoSwitch(context, false);
        ReminderSettingsActivity hub = Robolectric.buildActivity(ReminderSettingsActivity.class).setup().get();
        BackendAccounts.await(() -> NotifyRemindSettings.loadQualazoSettings(context).isNotifySwitch());
        assertTrue("the backend's option is stored", NotifyRemindSettings.loadQualazoSettings(context).isNotifySwitch());
        // Rows and the screens they must open, paired by index: the sedentary row opens
        // NotifySettingActivity with type 2, the other two carry no type.
        int[] rows = {R.id.rl_call_reminder, R.id.llSedentary, R.id.rl_period_reminder};
        String[] opens = {".activity.CallRemindSetActivity:-1", ".activity.NotifySettingActivity:2", ".activity.PeriodSettingActivity:-1"};
        for (int i = 0; i < rows.length; i++) {
            hub.findViewById(rows[i]).performClick();
            assertEquals(opens[i], started(hub));
        }
        // back saves both switches (fortune changed meanwhile), then closes
        NotifyRemindSettings.saveFortuneSwitch(context, true);
        hub.onBackPressed();
        BackendAccounts.await(hub::isFinishing);
        assertTrue(hub.isFinishing());
        JsonObject saved = BackendAccounts.post(server, "v2/user/GetUseroption", me.getToken()).getAsJsonObject();
        // Both saved options in one string, partner first, then constellation.
        assertEquals("1/1", saved.get("qualazo_notify").getAsString() + "/" + saved.get("constellation_notify").getAsString());
    }

    @Test
    public void sedentaryTypeStoresSwitchAndPreviewsVibrationOnJewelry() {
        // The adapter is enabled and the jewelry installed on it and stored as paired; the boot
        // broadcast then uses these to connect.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        StandInJewelry jewelry = new StandInJewelry("TWO61", "AA:BB:CC:DD:EE:02");
        jewelry.install(BluetoothAdapter.getDefaultAdapter());
        MmkvPrefs.put(context, "paired_ble_adress", jewelry.address);
        MmkvPrefs.put(context, "paired_jewelry_name", jewelry.name);
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED)); // the phone boots: the link comes up
        // Pumps 3000 ms so the link is up before the screen opens.
        StandInJewelry.pump(3000);
        NotifySettingActivity screen = Robolectric.buildActivity(NotifySettingActivity.class,
                new Intent(context, NotifySettingActivity.class).putExtra("notify_type_tag", 2)).setup().get();
        screen.findViewById(R.id.notify_switch_click_item).performClick();
        StandInJewelry.pump(500);
        assertTrue(NotifyRemindSettings.loadSedentarySettings(context).isNotifySwitch());
        // In frame 17, byte 0 holds the switch and byte 1 the sit length.
        assertEquals("switched on: the frame says on", 1, jewelry.settings.get(17)[0]);
        assertEquals("sit length in the sedentary frame", 60, jewelry.settings.get(17)[1]);
        screen.findViewById(R.id.short_vibration_tv).performClick();
        StandInJewelry.pump(500);
        // The short-vibration choice stores 3 seconds.
        assertEquals(3, NotifyRemindSettings.loadSedentarySettings(context).getVibrationSeconds());
        // goal-alert preview: variant 0, 3 s, the stored colour
        int color = NotifyRemindSettings.loadSedentarySettings(context).getFlashColorValue();
        // Frame 9 holds variant, seconds and the colour as red, green and blue bytes; a stored
        // 0xFF8800 would give 0, 3, -1, -120, 0.
        assertArrayEquals(new byte[]{0, 3, (byte) (color >> 16), (byte) (color >> 8), (byte) color}, jewelry.settings.get(9));
        NotifyQualazoActivity qualazo = Robolectric.buildActivity(NotifyQualazoActivity.class).setup().get(); // partner messages
        // The love-you row is selected first, so the vibration click below applies to that
        // message.
        qualazo.findViewById(R.id.notify_love_you_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's debouncing re-enables clicks from the looper
        qualazo.findViewById(R.id.short_vibration_tv).performClick();
        StandInJewelry.pump(500);
        // The default 6 differs from the expected 3, so a missing key fails the check.
        assertEquals(3, MmkvPrefs.getInt(context, NotifyRemindSettings.loveYouVibrationKey, 6));
        assertEquals("the love-you alert previewed with 3 s", 3, jewelry.settings.get(2)[0]);
        shadowOf(Looper.getMainLooper()).idle();
        qualazo.findViewById(R.id.notify_bright_music_breath_layout).performClick();   // light effect: breath, then the music row
        // The default 1 makes this fail unless the breath click stored 0.
        assertEquals(0, MmkvPrefs.getInt(context, "QUALAZO_MUSIC_TYPE", 1));
        RecyclerView music = qualazo.findViewById(R.id.notify_bright_music_rv);
        // The list is never laid out in the test, so it is measured and laid out at 1080 by 2400
        // before a view holder can be found for position 0.
        music.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        music.layout(0, 0, 1080, 2400);
        music.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The default here is 0, so only the item click can make it 1.
        assertEquals(1, MmkvPrefs.getInt(context, "QUALAZO_MUSIC_TYPE", 0));
        // Removed so the stored music type does not carry into other tests.
        MmkvPrefs.remove(context, "QUALAZO_MUSIC_TYPE");
        NotificationSettingActivity legacy = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
        legacy.findViewById(R.id.light_notification_swich_rl).performClick();
        StandInJewelry.pump(500);
        // The switch reads as on by default, so one click must store it off.
        assertFalse(MmkvPrefs.getBoolean(context, NotificationSettingActivity.LIGHT_NOTIFICATION_SWITCH_KEY, true));
        assertArrayEquals("light off: vibration only (mode 2)", new byte[]{2}, jewelry.settings.get(7));
    }

    /** The hub shows the jewelry's settings report; opening it sets nothing, and what the user sets is what it shows again. */
    @Test
    public void hubKeepsTheGlitterAndStrengthTheUserSets() throws Exception {
        server = new BackendServer().start();
        ApiClient.setBackend(server.url());
        // Pairs and connects the jewelry, returning it for inspection.
        StandInJewelry jewelry = PairedJewelry.connect("TWO33", "AA:BB:CC:DD:EE:03");
        // Glitter starts off on the jewelry, so the unticked box must come from the jewelry's
        // report.
        jewelry.glitterOn = false;
        ReminderSettingsActivity hub = Robolectric.buildActivity(ReminderSettingsActivity.class).setup().get();
        StandInJewelry.pump(1000);
        assertFalse(((CheckBox) hub.findViewById(R.id.switch_jewelry_glitter)).isChecked());
        hub.findViewById(R.id.rl_jewelry_glitter).performClick();   // on: no confirmation
        SeekBar strength = hub.findViewById(R.id.seekbar_vibration);
        strength.setProgress(40);
        // setProgress alone sends nothing; calling the listener's stop-tracking method, as the end
        // of a drag does, sends the 40.
        shadowOf(strength).getOnSeekBarChangeListener().onStopTrackingTouch(strength);
        StandInJewelry.pump(1000);
        assertTrue("the report shows the glitter set", ((CheckBox) hub.findViewById(R.id.switch_jewelry_glitter)).isChecked());
        assertEquals(40, jewelry.vibrationIntensity);
        // A second hub checks that opening it sends nothing that changes glitter or strength.
        ReminderSettingsActivity again = Robolectric.buildActivity(ReminderSettingsActivity.class).setup().get();
        StandInJewelry.pump(1000);
        assertTrue("opened again: still on", jewelry.glitterOn && ((CheckBox) again.findViewById(R.id.switch_jewelry_glitter)).isChecked());
        assertEquals(40, ((SeekBar) again.findViewById(R.id.seekbar_vibration)).getProgress());
    }


    /** At phone size the hub's rows have room (they measured 0): the gift row opens its settings, whose colour cells are as high as a colour, so the second row of the grid can be picked. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void atPhoneSizeTheGiftRowAndItsColoursCanBeTapped() {
        ReminderSettingsActivity hub = Robolectric.buildActivity(ReminderSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // tap delivers touches at the view's position, so a row with no size could not be hit; the
        // phone-size qualifiers give the rows room.
        tap(hub.findViewById(R.id.rlReceivedLoveLetter));
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(".activity.NotifySettingActivity:8", next.getComponent().getShortClassName() + ":" + next.getIntExtra("notify_type_tag", -1));
        // Builds the gift screen from the very intent the hub started, type 8.
        NotifySettingActivity gift = Robolectric.buildActivity(NotifySettingActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = gift.findViewById(R.id.notify_setting_color_library_rv);
        CustomColorLibraryAdapter colours = (CustomColorLibraryAdapter) grid.getAdapter();
        // Position 6 lies on the grid's second row; findViewByPosition finds only laid-out cells,
        // so the cells need real height.
        tap(grid.getLayoutManager().findViewByPosition(6));
        // Selecting the cell must make the adapter's selected colour name equal item 6's colour.
        assertEquals(colours.getItem(6).getColor(), colours.getSelectedColorName());
    }
}
