/*
 * Checks under Robolectric that the bright-mode, music-light and vibration-intensity screens send
 * the chosen setting to a connected StandInJewelry and store it in MmkvPrefs. Each test drives one
 * screen's list or seek bar, waits until jewelry.settings holds a segment of the expected type,
 * then compares that segment's bytes and the stored pref. connect() runs before each test and
 * forget() after it, clearing the three pref keys the tests write.
 */
package com.qualazo.qualazo.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.utils.MmkvPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import jewelry.StandInJewelry;

/** Light colour, music light and vibration level chosen on their screens reach the jewelry. */
@RunWith(RobolectricTestRunner.class)
public class BrightModeActivityTest {
    /**
     * These are keys into jewelry.settings. A later segment of the same type replaces the earlier
     * one, as the music test shows by waiting for byte 1 to change.
     */
    private static final int LIGHT = 16, VIBRATION = 12;  // JewelryManager's settings segment types
    private final Context context = QualaZoApplication.appContext;
    private StandInJewelry jewelry;

    @Before
    public void connect() {
        // Each test gets its own connection. The assertion stops the test before any screen is
        // built if the connection failed.
        jewelry = PairedJewelry.connect("TWO61", "AA:BB:CC:DD:EE:11");
        assertTrue(jewelry.isConnected());
    }

    @After
    public void forget() throws Exception {
        // Removes every key the tests write, so that a colour or level stored by one test cannot
        // seed the next screen, whatever order JUnit picks.
        PairedJewelry.forget("color_value", "music_value", "select_vibration_index_tag");
    }

    @Test
    public void tappedColourIsSentAndKept() {
        // This is set before setup(), so the screen starts with it.
        MmkvPrefs.put(context, "color_value", 1);          // flashing is on
        BrightModeActivity screen = Robolectric.buildActivity(BrightModeActivity.class).setup().get();
        assertNull("no connect error while connected", ShadowToast.getTextOfLatestToast());
        // The tap alone triggers the send, with no confirm step.
        shadowOf((ListView) screen.findViewById(R.id.bright_mode_lv)).performItemClick(2);   // RED
        PairedJewelry.await(() -> jewelry.settings.get(LIGHT) != null);
        // mode steady, level 0, R G B, on
        assertArrayEquals(new byte[]{0, 0, (byte) 0xFF, 0, 0, 1}, jewelry.settings.get(LIGHT));
        // Row 2 is kept as 3, replacing the 1 set above.
        assertEquals(3, MmkvPrefs.getInt(context, "color_value", -1));
    }

    @Test
    public void withFlashingOffATapIsRefusedAndLeavingTurnsTheLightOff() {
        // A negative value means flashing is off. The test expects -3 to survive the tap
        // unchanged.
        MmkvPrefs.put(context, "color_value", -3);
        ActivityController<BrightModeActivity> c = Robolectric.buildActivity(BrightModeActivity.class).setup();
        shadowOf((ListView) c.get().findViewById(R.id.bright_mode_lv)).performItemClick(5);
        // Gives any send 300 ms before the null check, so a null result does not just mean a send
        // was still in flight.
        StandInJewelry.pump(300);
        assertNull("nothing sent", jewelry.settings.get(LIGHT));
        assertEquals(-3, MmkvPrefs.getInt(context, "color_value", 0));
        // finish() comes before the lifecycle teardown, so the screen leaves as it would on back.
        // The light-off segment is only awaited after destroy.
        c.get().finish();
        c.pause().stop().destroy();
        PairedJewelry.await(() -> jewelry.settings.get(LIGHT) != null);
        // All six bytes are zero: mode 0, level 0, black, and the last byte 0, so the light is
        // off.
        assertArrayEquals(new byte[]{0, 0, 0, 0, 0, 0}, jewelry.settings.get(LIGHT));
    }

    @Test
    public void musicLightTakesColourAndTune() {
        // Flashing is on and tune 0 is stored before the screen opens.
        MmkvPrefs.put(context, "color_value", 1);
        MmkvPrefs.put(context, "music_value", 0);
        ActivityController<BrightMusicActivity> c = Robolectric.buildActivity(BrightMusicActivity.class).setup();
        BrightMusicActivity screen = c.get();
        StandInJewelry.pump(300);
        clickRow(screen.findViewById(R.id.bright_music_rv), 2, R.id.bright_light_content_cl);            // RED
        PairedJewelry.await(() -> jewelry.settings.get(LIGHT) != null);
        // Byte 0 is 1 here, where the plain colour screen sent 0; the red and on bytes are the
        // same.
        assertArrayEquals(new byte[]{1, 0, (byte) 0xFF, 0, 0, 1}, jewelry.settings.get(LIGHT));
        clickRow(screen.findViewById(R.id.bright_music_select_rv), 3, R.id.bright_music_content_cl);     // a tune
        // Waits on byte 1 rather than on non-null, because LIGHT already holds the red segment and
        // a null check would pass at once.
        PairedJewelry.await(() -> jewelry.settings.get(LIGHT)[1] == 3);
        // Tune row 3 puts 3 in byte 1 and leaves the colour bytes as they were.
        assertArrayEquals(new byte[]{1, 3, (byte) 0xFF, 0, 0, 1}, jewelry.settings.get(LIGHT));
        c.pause().stop().destroy();   // its switch-off timer thread ends with it
    }

    @Test
    public void releasedVibrationLevelIsSentAndStored() {
        VibrationIntensityActivity screen = Robolectric.buildActivity(VibrationIntensityActivity.class).setup().get();
        SeekBar bar = screen.findViewById(R.id.vibration_setting_progress_bar);
        // setProgress from code only reaches onProgressChanged with fromUser false. So the test
        // calls onStopTrackingTouch itself, as a released finger would, and that is where the
        // level goes out.
        bar.setProgress(40);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        PairedJewelry.await(() -> jewelry.settings.get(VIBRATION) != null);
        // The level goes out as a single byte equal to the progress, 40, and is stored unchanged.
        assertArrayEquals(new byte[]{40}, jewelry.settings.get(VIBRATION));
        assertEquals(40, MmkvPrefs.getInt(context, "select_vibration_index_tag", 0));
    }

    /** Binds the row as the list would and taps it (the placeholder rows are screen-high, so few are laid out). */
    @SuppressWarnings("unchecked")
    private static void clickRow(RecyclerView list, int position, int rowId) {
        // Creating and binding a holder directly skips layout, so a row beyond the laid-out ones
        // can still be clicked. The holder is never attached to the list.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(row, position);
        // Clicks the given child inside the bound row, not itemView itself.
        row.itemView.findViewById(rowId).performClick();
    }
}
