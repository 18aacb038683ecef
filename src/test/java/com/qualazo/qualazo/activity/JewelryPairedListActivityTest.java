/*
 * Robolectric tests that check the paired-jewelry list, the local jewelry table, the saved paired
 * address and a local BackendServer all agree after a switch or an unpair. setUp registers an
 * account, adds two jewelries on the backend (B unselected, A selected), clears the local table
 * and connects A, so each test starts from A paired and linked. A test opens the list, waits until
 * getMulti has filled the local table, then acts through a row and the confirm dialog.
 * selectedOnBackend folds the backend list into one string, so one assertion checks both the count
 * and which entry is selected.
 */
package com.qualazo.qualazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.qualazo.qualazo.BackendAccounts;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.LocalJewelryInfo;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.LocalJewelryDbHelper;
import com.qualazo.qualazo.utils.MmkvPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import jewelry.StandInJewelry;

/** The paired list mirrors the backend; switching makes the other jewelry the paired, connected one; unpairing deletes it. */
@RunWith(RobolectricTestRunner.class)
public class JewelryPairedListActivityTest {
    /**
     * A starts as the selected, connected jewelry and B only as a second paired one; the tests
     * move the selection from A to B.
     */
    private static final String A = "AA:BB:CC:DD:EE:21", B = "AA:BB:CC:DD:EE:22";
    private final Context context = QualaZoApplication.appContext;
    private BackendServer server;
    private String token;
    private StandInJewelry a, b;

    @Before
    public void setUp() throws Exception {
        // The server must be running before setBackend so the app's ApiClient points at its url.
        server = new BackendServer().start();
        ApiClient.setBackend(server.url());
        // The same token signs the app's own requests and the test's direct posts, so both see one
        // account's jewelry list.
        token = BackendAccounts.register(server, "13800000031").getToken();
        QualaZoApplication.currentOwner.setToken(token);
        BackendAccounts.online();
        // Emptying the local table means the size of 2 the tests wait for can only come from the
        // list screen reading the backend.
        LocalJewelryDbHelper.getInstance().deleteAll();
        BackendAccounts.post(server, "v2/multiJewellery/addMulti", token, "mac_address", B, "device_name", "TWO62", "is_select", "0");
        // A is added last with is_select 1, so the backend starts with A selected and B not.
        BackendAccounts.post(server, "v2/multiJewellery/addMulti", token, "mac_address", A, "device_name", "TWO61", "is_select", "1");
        b = PairedJewelry.install("TWO62", B);
        // B is only installed while A is connected, so a later isConnected on B shows the switch
        // reached the link layer.
        a = PairedJewelry.connect("TWO61", A);
        assertTrue(a.isConnected());
    }

    @After
    public void tearDown() throws Exception {
        PairedJewelry.forget("PAIRED_CHANGE_CONNECT");
        // Clearing the table and closing the server leave no rows or port for the next test's
        // setUp.
        LocalJewelryDbHelper.getInstance().deleteAll();
        server.close();
    }

    /**
     * Returns "count:macs", where macs joins every entry whose is_select is 1; two entries with
     * only B selected give "2:AA:BB:CC:DD:EE:22", none selected gives "2:", and two selected give
     * both MACs with no separator, so an exact comparison also catches a double selection.
     */
    private String selectedOnBackend() throws Exception {
        JsonArray all = BackendAccounts.post(server, "v2/multiJewellery/getMulti", token).getAsJsonArray();
        String selected = "";
        for (JsonElement j : all) if (j.getAsJsonObject().get("is_select").getAsInt() == 1) selected += j.getAsJsonObject().get("mac_address").getAsString();
        return all.size() + ":" + selected;
    }

    @Test
    public void switchingMakesTheOtherJewelryPairedAndConnected() throws Exception {
        JewelryPairedListActivity screen = Robolectric.buildActivity(JewelryPairedListActivity.class).setup().get();
        PairedJewelry.await(() -> LocalJewelryDbHelper.getInstance().getAll().size() == 2);   // getMulti fills the local table
        assertEquals(2, LocalJewelryDbHelper.getInstance().getAll().size());

        clickRow(screen.findViewById(R.id.paired_list_rv), B, R.id.jewelry_paired_main_cl);   // the other jewelry: switch
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_sure_tv).performClick();
        // Waiting on b's link rather than a fixed delay covers the drop of A's link and the
        // connect to B, which both happen after the dialog is confirmed.
        PairedJewelry.await(b::isConnected);   // bindState + updateMulti, the link drops, the new one connects

        // The saved paired address, the local selected row and the backend flag are three separate
        // records of the selection; all three must move to B.
        assertEquals(B, MmkvPrefs.getString(context, "paired_ble_adress", ""));
        assertEquals(B, LocalJewelryDbHelper.getInstance().getSelected().getMac_address());
        assertEquals("2:" + B, selectedOnBackend());
        assertFalse(a.isConnected());
        assertTrue(b.isConnected());
    }

    @Test
    public void unpairingOnTheInfoScreenDeletesItHereAndOnTheBackend() throws Exception {
        // The list is opened only so it fills the local table from the backend; setUp left that
        // table empty.
        Robolectric.buildActivity(JewelryPairedListActivity.class).setup();
        PairedJewelry.await(() -> LocalJewelryDbHelper.getInstance().getAll().size() == 2);
        Intent open = new Intent(context, JewelryInfoActivity.class)
                .putExtra(JewelryPairedListActivity.SELECTED_JEWELRY, "TWO61").putExtra(JewelryPairedListActivity.SELECTED_ADDRESS, A);
        JewelryInfoActivity info = Robolectric.buildActivity(JewelryInfoActivity.class, open).setup().get();
        // The unpair action asks for confirmation first, so nothing changes until the dialog's
        // sure button is clicked.
        info.findViewById(R.id.jewelry_apart_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_sure_tv).performClick();
        // the link drops, relieve + delMulti, the row goes; the other one is taken up
        PairedJewelry.await(() -> ("1:" + B).equals(selectedOnBackend()) && LocalJewelryDbHelper.getInstance().getAll().size() == 1);

        // After the unpair A's link is down, only B's row is left locally, and B is now selected
        // there and on the backend.
        assertFalse(a.isConnected());
        assertEquals(1, LocalJewelryDbHelper.getInstance().getAll().size());
        assertEquals(B, LocalJewelryDbHelper.getInstance().getSelected().getMac_address());
        assertEquals("1:" + B, selectedOnBackend());
    }

    /** Binds the row of mac as the list would and taps view id in it. */
    @SuppressWarnings("unchecked")
    private static void clickRow(RecyclerView list, String mac, int id) throws Exception {
        // The row position is taken from the local table's order, which assumes the adapter lists
        // rows in that order; a MAC not in the table makes the loop run past the end and throw.
        int position = 0;
        while (!mac.equals(LocalJewelryDbHelper.getInstance().getAll().get(position).getMac_address())) position++;
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // Creating and binding the view holder by hand gives a row with its click listeners set
        // without depending on the RecyclerView having laid out any children.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(row, position);
        row.itemView.findViewById(id).performClick();
    }
}
