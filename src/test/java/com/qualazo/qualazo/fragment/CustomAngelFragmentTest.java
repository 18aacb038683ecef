package com.qualazo.qualazo.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvovo.framework.event.EventBus;
import com.qualazo.qualazo.BackendAccounts;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.PairedJewelry;
import com.qualazo.qualazo.activity.BrightModeActivity;
import com.qualazo.qualazo.activity.SedentaryReminderActivity;
import com.qualazo.qualazo.activity.WaterTimeSettingActivity;
import com.qualazo.qualazo.adapter.CustomCardAdapter;
import com.qualazo.qualazo.adapter.HeartAdapter;
import com.qualazo.qualazo.bean.ConstellationIndexBean;
import com.qualazo.qualazo.bean.Step;
import com.qualazo.qualazo.holder.CustomMemoHolder;
import com.qualazo.qualazo.holder.HomeStepHolder;
import com.qualazo.qualazo.bean.CustomOrderBean;
import com.qualazo.qualazo.utils.CustomOrderDbHelper;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.NotifyRemindSettings;
import com.qualazo.qualazo.widget.CommonDialog;
import com.qualazo.qualazo.widget.PullZoomRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import jewelry.StandInJewelry;

/** The angel tab shows the feature cards in the DB card order, follows a new order, and a card opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class CustomAngelFragmentTest {

    /**
     * The angel tab's cards are stored under from_type 1.
     */
    private static void storeOrder(int... types) {
        storeOrderOf(1, types);
    }

    /**
     * Removes every stored row of fromType first, so cards from an earlier order do not stay;
     * storeOrderOf(2, 0, 7, 3, 5) saves four beans built from the indexes 0 to 3 with types 0, 7,
     * 3, 5, each with from_type 2.
     */
    private static void storeOrderOf(int fromType, int... types) {
        List<CustomOrderBean> orders = new ArrayList<>();
        for (int i = 0; i < types.length; i++) {
            orders.add(new CustomOrderBean(i, types[i], fromType));
        }
        CustomOrderDbHelper.getInstance().deleteByFromType(fromType);
        CustomOrderDbHelper.getInstance().saveOrders(orders);
    }

    /**
     * Returns the holder class names in adapter order; more than one item means the stored cards
     * have arrived after the first holder.
     */
    private static List<String> cards(RecyclerView rv) {
        PairedJewelry.await(() -> rv.getAdapter().getItemCount() > 1);   // the cards load on an io thread
        // An exact 1080 by 20000 px size is tall enough for every card, so laying out binds them
        // all and the adapter's holders list is complete.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        List<String> names = new ArrayList<>();
        for (RecyclerView.ViewHolder h : ((CustomCardAdapter) rv.getAdapter()).holders) {
            names.add(h.getClass().getSimpleName());
        }
        return names;
    }

    @Test
    public void cardsFollowTheStoredOrderAndOpenTheirScreens() {
        MmkvPrefs.put(QualaZoApplication.appContext, "paired_jewelry_name", "TWO10");   // the angel home's jewelry
        storeOrder(7, 5, 1);   // water, sedentary, camera
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView rv = show(host, new CustomAngelFragment());

        // The pull and flash holders come first; the stored cards follow in the stored order:
        // water, sedentary, camera.
        assertEquals(Arrays.asList("CustomReminderPullHolder", "CustomFlashHolder", "CustomWaterHolder",
                "CustomSedentaryHolder", "CustomCameraHolder"), cards(rv));

        ((CustomCardAdapter) rv.getAdapter()).holders.get(2).itemView.findViewById(R.id.custom_content_cl).performClick();
        // Runs the click's posted work so the started activity is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity takes the intent off the queue, so the later check sees only the
        // second click's start.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(WaterTimeSettingActivity.class.getName(), next.getComponent().getClassName());

        // the card-order screen saves a new order and posts the update (CustomOrderActivity.save)
        storeOrder(5, 7);
        // The same event the card-order screen posts; the tab reloads from the DB on it.
        EventBus.onPostReceived("E_CUSTOM_ORDER_UPDATE", null);
        // Camera is gone and sedentary now comes before water, while the two leading holders stay.
        assertEquals(Arrays.asList("CustomReminderPullHolder", "CustomFlashHolder", "CustomSedentaryHolder",
                "CustomWaterHolder"), cards(rv));
        ((CustomCardAdapter) rv.getAdapter()).holders.get(2).itemView.findViewById(R.id.custom_content_cl).performClick();
        // Index 2 is now the sedentary card, so the same click opens a different screen.
        assertEquals(SedentaryReminderActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * commitNow adds the fragment at once, so its views can be found on the next line; the
     * RecyclerView inside PullZoomRecyclerView is what gets returned.
     */
    private static RecyclerView show(FragmentActivity host, androidx.fragment.app.Fragment tab) {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return ((PullZoomRecyclerView) host.findViewById(R.id.custom_angel_fragment_recyclerview)).getRecyclerView();
    }

    /** The heart (magic) tab reads the cards of from_type 2; for a wish jewelry (TWO24) the query leaves out fortune and lucky draw. */
    @Test
    public void magicTabLeavesOutTheCardsItsModelLacks() {
        // The jewelry name must be stored before the tab queries its cards.
        MmkvPrefs.put(QualaZoApplication.appContext, "paired_jewelry_name", "TWO24");
        storeOrderOf(2, 0, 7, 3, 5);   // fortune, water, lucky draw, sedentary
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Of the four stored types, only water and sedentary stay, still in stored order, after
        // the two leading holders.
        assertEquals(Arrays.asList("CustomReminderPullHolder", "CustomFlashHolder", "CustomWaterHolder",
                "CustomSedentaryHolder"), cards(show(host, new CustomMagicFragment())));
    }

    /** The memo card, bound with memos stored, shows their count and not the add prompt. */
    @Test
    public void memoCardShowsTheStoredCountOnItsFirstBind() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConstellationIndexBean index = new ConstellationIndexBean();
        // The count 3 should come back formatted into the detail text.
        index.setDefine_num(3);
        CustomCardAdapter.constellationIndex = index;   // as the angel tab stores the home index
        try {
            CustomMemoHolder memo = CustomMemoHolder.create(host.findViewById(android.R.id.content), 1);
            // Binding with null relies on the static index above for the count.
            memo.binding(null);
            assertEquals(host.getString(R.string.home_custom_holder_check_info, 3),
                    ((TextView) memo.itemView.findViewById(R.id.custom_detail_tv)).getText().toString());
            memo.unBind();
        } finally {
            // The index is static, so it is cleared even on failure to keep it out of later tests.
            CustomCardAdapter.constellationIndex = null;
        }
    }

    /** The older home's step card (HeartFragment's HomeStepHolder) reads its kcal apart from its ice-cream count (they ran together as "4382.5"). */
    @Test
    public void olderHomeStepCardReadsKcalApartFromTheCount() {
        // Height and weight are set before the fragment is built so the step card has body data
        // for its kcal.
        QualaZoApplication.currentOwner.setHeight(185);
        QualaZoApplication.currentOwner.setWeight(60);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HeartFragment()).commitNow();
        RecyclerView rv = ((PullZoomRecyclerView) host.findViewById(R.id.heart_fragment_recyclerview)).getRecyclerView();
        PairedJewelry.await(() -> rv.getAdapter().getItemCount() > 1);   // the cards load on an io thread
        // The same full-height layout as cards(), so the step holder is bound before the count is
        // posted.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        // The count goes to the greenrobot default bus, not the app's own EventBus used elsewhere
        // in this class.
        org.greenrobot.eventbus.EventBus.getDefault().post(new Step(10000));   // as BleWrapper posts a new count
        // Holder 1 of HeartAdapter is the step card.
        TextView info = ((HomeStepHolder) ((HeartAdapter) rv.getAdapter()).mHolders.get(1)).itemView.findViewById(R.id.home_step_info_tv);
        assertTrue(info.getText().toString(), info.getText().toString().contains("438 kcal, about 2.5"));
    }

    /** On the older home, a paired user's tap on send shows the note that the love signal is on its way. */
    @Test
    public void olderHomeSendShowsTheOnItsWayNote() throws Exception {
        BackendServer server = new BackendServer().start();
        ApiClient.setBackend(server.url());
        // Saved so the finally block can restore the shared owner's pairing.
        String pairedId = QualaZoApplication.currentOwner.getPairedId();
        try {
            BackendAccounts.online();
            // Any non-empty id counts as paired here.
            QualaZoApplication.currentOwner.setPairedId("partner");
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HeartFragment()).commitNow();
            RecyclerView rv = ((PullZoomRecyclerView) host.findViewById(R.id.heart_fragment_recyclerview)).getRecyclerView();
            PairedJewelry.await(() -> rv.getAdapter().getItemCount() > 1);
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 20000);
            ((HeartAdapter) rv.getAdapter()).mHolders.get(0).itemView.findViewById(R.id.home_qualazo_holder_send_tv).performClick();
            // The note is a CommonDialog and must still be showing.
            assertTrue(ShadowDialog.getLatestDialog() instanceof CommonDialog);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            QualaZoApplication.currentOwner.setPairedId(pairedId);
            ApiClient.setBackend(null);
            server.close();
        }
    }

    /** With the safety tab's flashlight left on (color_value 0), the flash card lights the jewelry in the first colour. */
    @Test
    @Config(instrumentedPackages = BackendAccounts.NATIVE_LOADERS)
    public void flashCardLightsTheJewelryAfterTheSafetyFlashlight() throws Exception {
        BackendServer server = new BackendServer().start();
        ApiClient.setBackend(server.url());
        try {
            BackendAccounts.online();
            StandInJewelry jewelry = PairedJewelry.connect("TWO10", "AA:BB:CC:DD:EE:48");
            // Registration and login go to the local server set up just above.
            BackendAccounts.logIn(BackendAccounts.register(server, "13800000048"));
            MmkvPrefs.put(QualaZoApplication.appContext, "color_value", 0);   // as DiscoverSafeFragment stores "on"
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            show(host, new CustomAngelFragment());

            EventBus.onPostReceived("E_HOLDER_FLASH_CHANGE", null);   // as the flash card posts it
            StandInJewelry.pump(1000);
            // The settings map keeps the last data the jewelry got under key 16; null means no
            // light command came.
            byte[] light = jewelry.settings.get(16);
            assertNotNull("the jewelry got a light command", light);
            int first = NotifyRemindSettings.getColorValue(BrightModeActivity.BrightModeColor.colors.get(0).getKey());
            // Bytes 2 to 5 are checked as red, green, blue and then 1: a first colour of 0xFF8000
            // would give FF, 80, 00, 01, each byte cut from a shift of 16, 8 and 0 bits.
            assertArrayEquals(new byte[]{(byte) (first >> 16), (byte) (first >> 8), (byte) first, 1},
                    java.util.Arrays.copyOfRange(light, 2, 6));
        } finally {
            PairedJewelry.forget("color_value");
            ApiClient.setBackend(null);
            server.close();
        }
    }
}
