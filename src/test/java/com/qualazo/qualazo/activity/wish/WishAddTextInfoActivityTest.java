/*
 * Drives the wish screens under Robolectric against a local BackendServer and a connected jewelry
 * object. setUp registers a fresh account, puts its token on the current owner and connects
 * jewelry; tearDown undoes all three, so each test starts from a new account. The text-wish tests
 * reach the editor through the card gallery with submit. They then check three things: the
 * backend's wish list through wishes(), the bytes the jewelry's settings map received, and which
 * activity each click starts. The home tests store wishes directly with save, then check how the
 * wish tab's bottles and more button follow the wish count, and that a request failing after the
 * home is destroyed raises no uncaught exception.
 */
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
import com.qualazo.qualazo.activity.homeActivities.HomeActivityControl;
import com.qualazo.qualazo.activity.homeActivities.WishHomeActivity;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import app.jewelry.JewelryState;
import backend.BackendServer;
import jewelry.StandInJewelry;

/** A text wish is made (jewelry connected), fulfilled and deleted; an empty wish is refused; the wish tab shows the wishes. */
@RunWith(RobolectricTestRunner.class)
public class WishAddTextInfoActivityTest {
    /**
     * A new server for each test; setUp hands its URL to ApiClient, so the app's requests and the
     * test's direct posts reach the same data.
     */
    private BackendServer server;
    /**
     * Connected in setUp. Its settings map keeps what the app wrote, keyed by number, and the
     * text-wish test compares entries 2 and 7 with exact byte arrays.
     */
    private StandInJewelry jewelry;
    /**
     * Used both by the app, through currentOwner, and by the test's own backend posts, so both act
     * as the same account.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start();
        ApiClient.setBackend(server.url());
        // The code request must come before register, so that server.smsCode has a code for this
        // number to pass to the registration.
        BackendAccounts.post(server, "v2/user/getsmst", null, "mobile", "13800000032");
        token = BackendAccounts.post(server, "v2/user/register", null, "mobile", "13800000032", "pwd", "secret1",
                "verifycode", server.smsCode("13800000032")).getAsJsonObject().get("token").getAsString();
        // Once the token is on QualaZoApplication.currentOwner, every activity built later acts as
        // this account.
        QualaZoApplication.currentOwner.setToken(token);
        jewelry = PairedJewelry.connect("TWO61", "AA:BB:CC:DD:EE:07");
    }

    @After
    public void tearDown() throws Exception {
        PairedJewelry.forget("user_login");
        // Removes the server URL set in setUp, so nothing later in the run points at the server
        // closed on the next line.
        ApiClient.setBackend(null);
        server.close();
    }

    private JsonArray wishes() throws Exception {
        // The backend groups wishes by year. Only the first group's info array is returned, so the
        // helper expects every wish in one year. With no groups it returns an empty array, so
        // callers can check size() == 0 instead of failing on get(0).
        JsonArray years = BackendAccounts.post(server, "v3/wish/getList", token).getAsJsonArray();
        return years.size() == 0 ? new JsonArray() : years.get(0).getAsJsonObject().getAsJsonArray("info");
    }

    /** Lays the list out as a screen would, so its rows are bound. */
    private static RecyclerView laidOut(RecyclerView rows) {
        // Exact 1080x2400 specs followed by a layout pass make the RecyclerView create and bind
        // its child rows. Without this, getChildCount stays 0 and findViewHolderForAdapterPosition
        // returns null.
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
        // Scans the bound cards for the one whose type label equals the text-wish string, then
        // clicks its content layout. If no card matches, nothing starts, and the next getComponent
        // call fails on a null intent.
        for (int i = 0; i < cards.getChildCount(); i++) {
            View card = cards.getChildAt(i);
            if (textCard.contentEquals(((TextView) card.findViewById(R.id.wish_type_info_tv)).getText())) {
                card.findViewById(R.id.wish_type_content_cl).performClick();
                break;
            }
        }
        // The gallery's started intent is reused to build the editor, so any extras the gallery
        // put on it reach WishAddTextInfoActivity.
        Intent editor = shadowOf(gallery).getNextStartedActivity();
        assertEquals(WishAddTextInfoActivity.class.getName(), editor.getComponent().getClassName());
        WishAddTextInfoActivity add = Robolectric.buildActivity(WishAddTextInfoActivity.class, editor).setup().get();
        ((EditText) add.findViewById(R.id.wish_add_text_et)).setText(text);
        // Submitting does not wait for the save, so callers poll or pump before they check the
        // backend.
        add.getTopRightTv().performClick();
        return add;
    }

    @Test
    public void textWishIsSavedThenFulfilledAndDeleted() throws Exception {
        // The padding checks trimming: "  a trip to the sea " must be stored as "a trip to the
        // sea".
        WishAddTextInfoActivity add = submit("  a trip to the sea ");
        // The detail screen starts only after the save answers. peek waits for it without
        // consuming the intent, which getNextStartedActivity reads below.
        PairedJewelry.await(() -> shadowOf(add).peekNextStartedActivity() != null);
        JsonObject saved = wishes().get(0).getAsJsonObject();
        // The type stored by the editor must match the "1" that save() below sends for the same
        // kind of wish.
        assertEquals("1", saved.get("wish_type").getAsString());
        assertEquals("a trip to the sea", saved.get("content").getAsString());
        assertArrayEquals(new byte[]{6, 0, 0, (byte) 255}, jewelry.settings.get(2));
        Intent detail = shadowOf(add).getNextStartedActivity();
        assertEquals(WishDetailInfoActivity.class.getName(), detail.getComponent().getClassName());

        // with a wish made, the gallery's list icon opens the wish list: a year header, then the wish
        WishCardGalleryActivity gallery = Robolectric.buildActivity(WishCardGalleryActivity.class,
                new Intent().putExtra(WishCardGalleryActivity.HAS_WISH, true)).setup().get();
        gallery.getTopRightIcon().performClick();
        // The list screen is built from the intent the gallery's list icon started.
        WishListActivity list = Robolectric.buildActivity(WishListActivity.class, shadowOf(gallery).getNextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.wish_list_rv);
        // Waits for at least two adapter items (the year header and the wish) before layout;
        // laying out earlier would bind no wish row.
        PairedJewelry.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 2);
        laidOut(rows);
        TextView year = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.love_notify_header_tv);
        // The wish was created during this test, so its header must read the year from Year.now().
        assertEquals(String.valueOf(java.time.Year.now().getValue()), year.getText().toString());

        // The detail intent kept from the save opens the wish just created.
        WishDetailInfoActivity show = Robolectric.buildActivity(WishDetailInfoActivity.class, detail).setup().get();
        show.findViewById(R.id.wish_detail_done_tv).performClick();
        // Confirming the common dialog marks the wish done. The test waits for the jewelry to
        // receive entry 7 before it reads is_reach from the backend.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_sure_tv).performClick();
        PairedJewelry.await(() -> jewelry.settings.containsKey(7));
        assertNotEquals("0", wishes().get(0).getAsJsonObject().get("is_reach").getAsString());
        assertArrayEquals(new byte[]{5}, jewelry.settings.get(7));

        // The detail screen's top-right icon deletes the wish. After confirmation the screen
        // finishes, and the backend then returns no year groups, so wishes() is empty.
        show.getTopRightIcon().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_sure_tv).performClick();
        PairedJewelry.await(show::isFinishing);
        assertEquals(0, wishes().size());
    }

    /**
     * Stores a text wish through the backend alone, bypassing the UI, and returns its wish_id so
     * tests can match it against the id a bottle passes on.
     */
    private String save(String text) throws Exception {
        return BackendAccounts.post(server, "v3/wish/save", token, "wish_type", "1", "content", text)
                .getAsJsonObject().get("wish_id").getAsString();
    }

    /** Measures and lays the screen out as a frame would (the wish tab's bottles are placed then). */
    private static void laidOut(android.app.Activity screen) {
        // Lays out the decor view, not a single list, so that the whole screen's views get real
        // sizes that width and height checks can read.
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2400);
    }

    /**
     * The home the app picks for a wish jewelry (TWO24) opens on the wish tab: two stored wishes stand as the big
     * (newest) and middle bottles, placed by WishFragment's ConstraintLayout params, and a bottle opens its wish;
     * past three wishes, back on the home, the more button shows and opens the wish list.
     */
    @Test
    public void wishTabShowsTheStoredWishesAsBottles() throws Exception {
        // Saved in this order, so "newer" is the later wish and is expected on the big bottle.
        String older = save("a garden");
        String newer = save("a trip to the sea");
        // The account from setUp stays logged in; only the jewelry is swapped, for a TWO24, which
        // makes HomeActivityControl choose WishHomeActivity.
        PairedJewelry.forget();
        PairedJewelry.connect("TWO24", "AA:BB:CC:DD:EE:08");
        assertEquals(WishHomeActivity.class, HomeActivityControl.getInstance().getHomeActivityClass());
        ActivityController<WishHomeActivity> controller = Robolectric.buildActivity(WishHomeActivity.class).setup();
        WishHomeActivity home = controller.get();
        // The bottles are filled after the wish request answers, so the test waits until the mid
        // bottle exists and is visible before reading sizes.
        PairedJewelry.await(() -> home.findViewById(R.id.wish_bottle_mid_cl) != null
                && home.findViewById(R.id.wish_bottle_mid_cl).getVisibility() == View.VISIBLE);
        View big = home.findViewById(R.id.wish_bottle_big_cl);
        View mid = home.findViewById(R.id.wish_bottle_mid_cl);
        View small = home.findViewById(R.id.wish_bottle_small_cl);
        laidOut(home);
        assertEquals(View.VISIBLE, big.getVisibility());
        assertEquals(View.GONE, small.getVisibility());
        // With two wishes, big and mid are shown, small is gone, big is 122dp wide and mid is
        // 125dp tall.
        assertEquals(AppUtils.dpToPx(home, 122), big.getWidth());
        assertEquals(AppUtils.dpToPx(home, 125), mid.getHeight());
        assertEquals("0", ((TextView) home.findViewById(R.id.wish_bottle_big_count_tv)).getText().toString());
        big.performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(WishDetailInfoActivity.class.getName(), detail.getComponent().getClassName());
        // The big bottle opens the newest wish and the mid bottle opens the older one, each
        // identified by the wish_id extra.
        assertEquals(newer, detail.getStringExtra("wish_id"));
        mid.performClick();
        assertEquals(older, shadowOf(home).getNextStartedActivity().getStringExtra("wish_id"));

        // Two more saves make four wishes, one past three.
        save("a song");
        save("a letter");
        // Nothing reloads on its own. pause and resume make the tab ask the backend again, and the
        // new count then shows the more button.
        controller.pause().resume();   // back on the home, the tab asks again
        View more = home.findViewById(R.id.wish_more_iv);
        PairedJewelry.await(() -> more.getVisibility() == View.VISIBLE);
        laidOut(home);
        // At four wishes the small bottle also shows, and mid now takes the 122dp width the big
        // bottle had with two.
        assertEquals(View.VISIBLE, small.getVisibility());
        assertEquals(AppUtils.dpToPx(home, 122), mid.getWidth());
        more.performClick();
        assertEquals(WishListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** Leaving the wish home while its wish request is still out: the request then failing (no network) does not crash the app. */
    @Test
    public void wishRequestFailingAfterTheHomeClosedDoesNotCrash() throws Exception {
        PairedJewelry.forget();
        PairedJewelry.connect("TWO24", "AA:BB:CC:DD:EE:08");
        ActivityController<WishHomeActivity> controller = Robolectric.buildActivity(WishHomeActivity.class).setup();
        // Lets the first wish request finish before the server goes away.
        StandInJewelry.pump(1000);
        // With the server closed, the request sent on resume can only fail, and it fails after the
        // home is destroyed.
        server.close();
        Throwable[] crash = new Throwable[1];
        // An uncaught exception on the test thread is stored rather than thrown, so the assertion
        // below can report it. The finally block restores the default handler for the tests that
        // follow.
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            controller.pause().resume();   // the tab asks again
            controller.pause().stop().destroy();
            // Pumps long enough for the failed request's callback to arrive after destroy.
            StandInJewelry.pump(1500);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
        assertNull("no crash", crash[0]);
    }

    @Test
    public void emptyWishIsRefused() throws Exception {
        // Whitespace only, which is empty once trimmed. The editor must show the empty-text toast,
        // save nothing and start no screen.
        WishAddTextInfoActivity add = submit("   ");
        // Gives the editor's handling time to post its toast before the checks.
        StandInJewelry.pump(300);
        assertEquals(add.getString(R.string.wish_add_text_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(0, wishes().size());
        assertNull(shadowOf(add).getNextStartedActivity());
    }
}
