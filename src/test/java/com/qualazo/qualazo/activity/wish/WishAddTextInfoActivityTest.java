package com.qualazo.qualazo.activity.wish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualazo.qualazo.BackendAccounts;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.PairedJewelry;
import com.qualazo.qualazo.utils.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import app.jewelry.JewelryState;
import backend.BackendServer;
import jewelry.StandInJewelry;

/** E2: a text wish is made (jewelry connected), fulfilled and deleted; an empty wish is refused. */
@RunWith(RobolectricTestRunner.class)
public class WishAddTextInfoActivityTest {
    private BackendServer server;
    private StandInJewelry jewelry;
    private String token;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start();
        ApiClient.setBackend(server.url());
        BackendAccounts.post(server, "v2/user/getsmst", null, "mobile", "13800000032");
        token = BackendAccounts.post(server, "v2/user/register", null, "mobile", "13800000032", "pwd", "secret1",
                "verifycode", server.smsCode("13800000032")).getAsJsonObject().get("token").getAsString();
        QualaZoApplication.currentOwner.setToken(token);
        jewelry = PairedJewelry.connect("TWO61", "AA:BB:CC:DD:EE:07");
        // frames only as time passes: the editor re-lays itself out on every layout pass
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() throws Exception {
        PairedJewelry.forget("user_login");
        ApiClient.setBackend(null);
        server.close();
    }

    private JsonArray wishes() throws Exception {
        JsonArray years = BackendAccounts.post(server, "v3/wish/getList", token).getAsJsonArray();
        return years.size() == 0 ? new JsonArray() : years.get(0).getAsJsonObject().getAsJsonArray("info");
    }

    /** Lays the list out as a screen would, so its rows are bound. */
    private static RecyclerView laidOut(RecyclerView rows) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 2400);
        return rows;
    }

    /** The wish button's card gallery (WishFragment opens it): the text card opens the text editor. */
    private WishAddTextInfoActivity submit(String text) {
        WishCardGalleryActivity gallery = Robolectric.buildActivity(WishCardGalleryActivity.class).setup().get();
        RecyclerView cards = laidOut(gallery.findViewById(R.id.item_picker));
        String textCard = gallery.getString(R.string.wish_type_text);
        for (int i = 0; i < cards.getChildCount(); i++) {
            View card = cards.getChildAt(i);
            if (textCard.contentEquals(((TextView) card.findViewById(R.id.wish_type_info_tv)).getText())) {
                card.findViewById(R.id.wish_type_content_cl).performClick();
                break;
            }
        }
        Intent editor = shadowOf(gallery).getNextStartedActivity();
        assertEquals(WishAddTextInfoActivity.class.getName(), editor.getComponent().getClassName());
        WishAddTextInfoActivity add = Robolectric.buildActivity(WishAddTextInfoActivity.class, editor).setup().get();
        ((EditText) add.findViewById(R.id.wish_add_text_et)).setText(text);
        add.getTopRightTv().performClick();
        return add;
    }

    @Test
    public void textWishIsSavedThenFulfilledAndDeleted() throws Exception {
        WishAddTextInfoActivity add = submit("  a trip to the sea ");
        PairedJewelry.await(() -> shadowOf(add).peekNextStartedActivity() != null);
        JsonObject saved = wishes().get(0).getAsJsonObject();
        assertEquals("1", saved.get("wish_type").getAsString());
        assertEquals("a trip to the sea", saved.get("content").getAsString());
        assertArrayEquals(new byte[]{6, 0, 0, (byte) 255}, jewelry.settings.get(2));
        Intent detail = shadowOf(add).getNextStartedActivity();
        assertEquals(WishDetailInfoActivity.class.getName(), detail.getComponent().getClassName());

        // with a wish made, the gallery's list icon opens the wish list: a year header, then the wish
        WishCardGalleryActivity gallery = Robolectric.buildActivity(WishCardGalleryActivity.class,
                new Intent().putExtra(WishCardGalleryActivity.HAS_WISH, true)).setup().get();
        gallery.getTopRightIcon().performClick();
        WishListActivity list = Robolectric.buildActivity(WishListActivity.class, shadowOf(gallery).getNextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.wish_list_rv);
        PairedJewelry.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 2);
        laidOut(rows);
        TextView year = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.love_notify_header_tv);
        assertEquals(String.valueOf(java.time.Year.now().getValue()), year.getText().toString());

        WishDetailInfoActivity show = Robolectric.buildActivity(WishDetailInfoActivity.class, detail).setup().get();
        show.findViewById(R.id.wish_detail_done_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_sure_tv).performClick();
        PairedJewelry.await(() -> jewelry.settings.containsKey(7));
        assertNotEquals("0", wishes().get(0).getAsJsonObject().get("is_reach").getAsString());
        assertArrayEquals(new byte[]{5}, jewelry.settings.get(7));

        show.getTopRightIcon().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_sure_tv).performClick();
        PairedJewelry.await(show::isFinishing);
        assertEquals(0, wishes().size());
    }

    @Test
    public void emptyWishIsRefused() throws Exception {
        WishAddTextInfoActivity add = submit("   ");
        StandInJewelry.pump(300);
        assertEquals(add.getString(R.string.wish_add_text_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(0, wishes().size());
        assertNull(shadowOf(add).getNextStartedActivity());
    }
}
