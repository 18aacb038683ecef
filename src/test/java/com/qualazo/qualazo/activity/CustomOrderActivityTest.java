/*
 * Runs WelcomeActivity so that it writes the default card order through CustomOrderDbHelper. The
 * test then opens the card-order screen, moves the first card out and back in, and saves. Cards
 * are compared by their type integers, which types() pulls from the stored rows; layout() measures
 * a RecyclerView by hand so that its children exist to read and click. The final checks are that
 * the saved positioned rows are the old order with the first card last, and that no unpositioned
 * rows remain.
 */
package com.qualazo.qualazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.CustomOrderBean;
import com.qualazo.qualazo.utils.CustomOrderDbHelper;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.NotifyRemindSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The card-order screen shows the order the start wrote, and saving a reordered list rewrites the rows. */
@RunWith(RobolectricTestRunner.class)
public class CustomOrderActivityTest {

    @Test
    public void showsStartOrderAndSavesTheReorderedCards() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        if (ShadowDialog.getLatestDialog() != null) { // the first-run consent
            ShadowDialog.getLatestDialog().findViewById(R.id.custom_middle_confirm_tv).performClick();
        }
        // Gives the start screen's posted work three seconds of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The flag may be set from another thread, so real time is waited too: up to 200 × 100 ms
        // = 20 s.
        for (int i = 0; i < 200 && !MmkvPrefs.getBoolean(welcome, "init_params_done", false); i++) {
            Thread.sleep(100);
        }
        assertTrue("the start writes the card order", MmkvPrefs.getBoolean(welcome, "init_params_done", false));
        // a plain paired model: no fixed cards are appended on save
        MmkvPrefs.put(welcome, "paired_jewelry_name", "TWO10");
        // Queried with the same arguments, 1 and 0, as the saved check below.
        List<Integer> stored = types(CustomOrderDbHelper.getInstance().queryPositionedOrders(1, 0));
        assertEquals(10, stored.size()); // 0..10 less the health card (2), hidden for gender 0

        CustomOrderActivity activity = Robolectric.buildActivity(CustomOrderActivity.class).setup().get();
        RecyclerView selected = activity.findViewById(R.id.custom_order_selected_rv);
        RecyclerView unselected = activity.findViewById(R.id.custom_order_unselected_rv);
        layout(selected);
        // Every stored card is listed as selected, and the unselected list stays hidden while it
        // is empty.
        assertEquals(stored.size(), selected.getAdapter().getItemCount());
        assertEquals(View.GONE, unselected.getVisibility());
        // Compares each laid-out child's title with the title resource for the stored type at that
        // index.
        for (int i = 0; i < selected.getChildCount(); i++) {
            assertEquals(activity.getString(NotifyRemindSettings.getTitleResId(stored.get(i))), name(selected, i));
        }

        // remove the first card, then add it back: it goes to the end of the list
        selected.getChildAt(0).findViewById(R.id.custom_order_item_status_iv).performClick();
        // The removed card is now the only item in the unselected list, which becomes visible.
        layout(unselected);
        assertEquals(View.VISIBLE, unselected.getVisibility());
        assertEquals(1, unselected.getAdapter().getItemCount());
        unselected.getChildAt(0).findViewById(R.id.custom_order_item_status_iv).performClick();
        // Adding the card back empties the unselected list, which hides it again.
        assertEquals(View.GONE, unselected.getVisibility());

        activity.findViewById(R.id.top_bar_right_tv).performClick();
        // Runs the save's posted work before the screen is checked as finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // Expected order: stored [a, b, c] becomes [b, c, a].
        List<Integer> expected = new ArrayList<>(stored.subList(1, stored.size()));
        expected.add(stored.get(0));
        List<CustomOrderBean> saved = CustomOrderDbHelper.getInstance().queryPositionedOrders(1, 0);
        assertEquals(expected, types(saved));
        // No card is left without a position after the save.
        assertEquals(0, CustomOrderDbHelper.getInstance().queryUnpositionedOrders(1, 0).size());
    }

    private static void layout(RecyclerView rv) {
        // Idles first so pending adapter updates apply. Then the list is measured 1080 px wide, at
        // most 4000 px high, and laid out at the measured height, which makes the RecyclerView
        // create its child views.
        shadowOf(Looper.getMainLooper()).idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
    }

    private static String name(RecyclerView rv, int i) {
        return ((TextView) rv.getChildAt(i).findViewById(R.id.custom_order_item_name_tv)).getText().toString();
    }

    private static List<Integer> types(List<CustomOrderBean> beans) {
        List<Integer> out = new ArrayList<>();
        for (CustomOrderBean b : beans) {
            out.add(b.getType());
        }
        return out;
    }
}
