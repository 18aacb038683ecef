/*
 * Tests the reminder tab, which reads card rows stored under from_type 5 and shows no flash card
 * even with a paired jewelry name. storeOrder replaces those rows, the fragment is added to a bare
 * FragmentActivity, and cards() idles the main looper and lays out the list before reading the
 * holder class names. One test checks that a card click opens its screen and that a reposted order
 * is followed. Another turns on the water and step switches and checks the bound detail texts,
 * then restores the switches in finally.
 */
package com.qualazo.qualazo.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvovo.framework.event.EventBus;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.StepSettingActivity;
import com.qualazo.qualazo.adapter.CustomCardAdapter;
import com.qualazo.qualazo.bean.CustomOrderBean;
import com.qualazo.qualazo.bean.JewelryNotifyModel;
import com.qualazo.qualazo.bean.Owner;
import com.qualazo.qualazo.utils.CustomOrderDbHelper;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.NotifyRemindSettings;
import com.qualazo.qualazo.widget.PullZoomRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The reminder tab reads the cards of from_type 5 in the DB order (mode 3: no flash card), and a card opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class CustomReminderFragmentTest {

    /**
     * Replaces every from_type 5 row; each bean gets its index, its type and 5.
     */
    private static void storeOrder(int... types) {
        List<CustomOrderBean> orders = new ArrayList<>();
        for (int i = 0; i < types.length; i++) orders.add(new CustomOrderBean(i, types[i], 5));
        CustomOrderDbHelper.getInstance().deleteByFromType(5);
        CustomOrderDbHelper.getInstance().saveOrders(orders);
    }

    private static List<String> cards(RecyclerView rv) {
        // Idles the main looper, not polling, so the tab's load must finish on the main looper for
        // the holders to be there.
        shadowOf(Looper.getMainLooper()).idle();
        // A 20000 px tall exact layout so every card is laid out and bound.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        List<String> names = new ArrayList<>();
        for (RecyclerView.ViewHolder h : ((CustomCardAdapter) rv.getAdapter()).holders) names.add(h.getClass().getSimpleName());
        return names;
    }

    @Test
    public void cardsFollowTheStoredOrderAndOpenTheirScreens() {
        // A paired name is set to show that this tab still leaves out the flash card.
        MmkvPrefs.put(QualaZoApplication.appContext, "paired_jewelry_name", "TWO99");
        storeOrder(8, 7, 5);   // step, water, sedentary
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CustomReminderFragment()).commitNow();
        RecyclerView rv = ((PullZoomRecyclerView) host.findViewById(R.id.custom_reminder_fragment_recyclerview)).getRecyclerView();

        // a paired name, but no flash card in this tab
        assertEquals(Arrays.asList("CustomReminderPullHolder", "CustomStepHolder", "CustomWaterHolder",
                "CustomSedentaryHolder"), cards(rv));

        // body info known: the step card opens the step settings for this tab's cards (from_type 3)
        Owner owner = new Owner();
        owner.setHeight(170);
        owner.setWeight(60);
        // The shared currentOwner is replaced with this owner; from here on the app sees height
        // 170 and weight 60.
        QualaZoApplication.currentOwner = owner;
        ((CustomCardAdapter) rv.getAdapter()).holders.get(1).itemView.findViewById(R.id.custom_content_cl).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(StepSettingActivity.class.getName(), next.getComponent().getClassName());
        // -1 is only the default for a missing extra; the card must send from_type 3.
        assertEquals(3, next.getIntExtra("from_type", -1));

        // a new order saved by the card-order screen is followed
        storeOrder(5, 8);
        // Reposting the order event makes the shown tab reload the two rows just stored.
        EventBus.onPostReceived("E_CUSTOM_ORDER_UPDATE", null);
        assertEquals(Arrays.asList("CustomReminderPullHolder", "CustomSedentaryHolder", "CustomStepHolder"), cards(rv));
    }

    /**
     * Returns the detail text of the first holder of that class, or fails the test when the tab
     * shows no such card.
     */
    private static String detail(RecyclerView rv, Class<?> card) {
        for (RecyclerView.ViewHolder h : ((CustomCardAdapter) rv.getAdapter()).holders) {
            if (card.isInstance(h)) return ((TextView) h.itemView.findViewById(R.id.custom_detail_tv)).getText().toString();
        }
        throw new AssertionError("no " + card.getSimpleName());
    }

    /** With the water and step reminders on, the bound cards keep the text of their switch (the first binding wrote the default text over it). */
    @Test
    public void boundCardsShowTheTextOfTheirSwitch() {
        JewelryNotifyModel water = NotifyRemindSettings.loadWaterTimeSettings(QualaZoApplication.appContext);
        JewelryNotifyModel step = NotifyRemindSettings.loadStepSettings(QualaZoApplication.appContext);
        // The earlier switch values are kept so that finally can save them back for other tests.
        boolean waterWas = water.isNotifySwitch(), stepWas = step.isNotifySwitch();
        try {
            water.setNotifySwitch(true);
            NotifyRemindSettings.saveWaterTimeSettings(QualaZoApplication.appContext, water);
            step.setNotifySwitch(true);
            NotifyRemindSettings.saveStepSettings(QualaZoApplication.appContext, step);
            MmkvPrefs.put(QualaZoApplication.appContext, "paired_jewelry_name", "TWO99");
            storeOrder(8, 7);   // step, water
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CustomReminderFragment()).commitNow();
            RecyclerView rv = ((PullZoomRecyclerView) host.findViewById(R.id.custom_reminder_fragment_recyclerview)).getRecyclerView();
            // Called only to lay out and bind the cards; the names are not checked here.
            cards(rv);

            // an open switch shows the _off text (as the card's own events do)
            assertEquals(host.getString(R.string.home_water_time_holder_info_off),
                    detail(rv, com.qualazo.qualazo.holder.CustomWaterHolder.class));
            // Formatted with 0 and "0", the values an unsynced step card shows.
            assertEquals(host.getString(R.string.step_info_count, 0, "0"),
                    detail(rv, com.qualazo.qualazo.holder.CustomStepHolder.class));
        } finally {
            // Both saves run even if an assert fails, so the stored switches return to their old
            // values.
            water.setNotifySwitch(waterWas);
            NotifyRemindSettings.saveWaterTimeSettings(QualaZoApplication.appContext, water);
            step.setNotifySwitch(stepWas);
            NotifyRemindSettings.saveStepSettings(QualaZoApplication.appContext, step);
        }
    }
}
