package com.qualazo.qualazo.activity.wish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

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

    private WishAddTextInfoActivity submit(String text) {
        WishAddTextInfoActivity add = Robolectric.buildActivity(WishAddTextInfoActivity.class).setup().get();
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
