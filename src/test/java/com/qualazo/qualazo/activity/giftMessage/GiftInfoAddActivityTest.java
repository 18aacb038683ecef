/*
 * Runs the gift screens against a local BackendServer with two newly registered accounts, where
 * the logged-in sender is paired with the partner. Robolectric only records the intents that
 * activities start, so each test builds the next screen from the recorded intent, and that
 * intent's extras carry the flow forward. Results are checked on the backend (the partner's inbox
 * and the stored upload) or in the views. setUp and tearDown share the server, the ApiClient
 * backend and the paired id in static app state, so tearDown must reset all three for the next
 * test.
 */
package com.qualazo.qualazo.activity.giftMessage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.qualazo.qualazo.PhoneTouch.tap;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualazo.qualazo.activity.PairedJewelry;
import com.qualazo.qualazo.BackendAccounts;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.ContactsActivityForGift;
import com.qualazo.qualazo.activity.wish.MediaPreviewActivity;
import com.qualazo.qualazo.bean.LoginInfoBean;
import com.qualazo.qualazo.record.PreviewConfig;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.AppConstants;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import backend.BackendServer;
import image.ImageLoader;

/** An image gift is composed, previewed and sent to the partner (upload token, upload, send); it shows in the outbox, and opened there, with its message. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = BackendAccounts.NATIVE_LOADERS)
public class GiftInfoAddActivityTest {
    /**
     * A new server is started for each test, and ApiClient points at its url until tearDown clears
     * it.
     */
    private BackendServer server;
    private LoginInfoBean me;
    private LoginInfoBean partner;
    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start();
        ApiClient.setBackend(server.url());
        // Both accounts are registered before logIn, so the partner's token can be used later to
        // read its inbox directly.
        me = BackendAccounts.register(server, "13800000033");
        partner = BackendAccounts.register(server, "13800000034");
        BackendAccounts.logIn(me);
        QualaZoApplication.currentOwner.setPairedId(partner.getUser_id());   // paired: the partner receives gifts
        QualaZoApplication.lastTag = "86" + partner.getMobilephone();
    }

    @After
    public void tearDown() {
        // currentOwner is static and outlives the test, so without this reset the next test would
        // start already paired.
        QualaZoApplication.currentOwner.setPairedId(null);
        ApiClient.setBackend(null);
        server.close();
    }

    /**
     * Opens the compose screen with from_type 2, fills the given name and the fixed message "for
     * you", and presses the top-bar right button. Callers read the started intent or the toast
     * from the returned activity.
     */
    private GiftInfoAddActivity compose(String name) {
        GiftInfoAddActivity add = Robolectric.buildActivity(GiftInfoAddActivity.class,
                new Intent().putExtra("from_type", 2)).setup().get();
        ((EditText) add.findViewById(R.id.gift_add_name_et)).setText(name);
        ((EditText) add.findViewById(R.id.gift_add_info_et)).setText("for you");
        add.findViewById(R.id.top_bar_right_tv).performClick();
        return add;
    }

    @Test
    public void imageGiftIsUploadedAndSentToPartner() throws Exception {
        // The photo is written to the giftDir path itself as an 8x5 JPEG, so the gift has an image
        // to upload and its bytes can be compared later with what the server stored.
        File photo = new File(AppConstants.giftDir);
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent preview = shadowOf(compose("Ann")).getNextStartedActivity();
        assertEquals(GiftDataActivity.class.getName(), preview.getComponent().getClassName());
        // READ_CONTACTS is granted before the following screens are built, so the contact step is
        // not held up by a permission request.
        shadowOf((Application) QualaZoApplication.appContext).grantPermissions(Manifest.permission.READ_CONTACTS);
        GiftDataActivity data = Robolectric.buildActivity(GiftDataActivity.class, preview).setup().get();
        data.getTopRightTv().performClick();
        Intent pick = shadowOf(data).getNextStartedActivity();
        assertEquals(ContactsActivityForGift.class.getName(), pick.getComponent().getClassName());
        ContactsActivityForGift contacts = Robolectric.buildActivity(ContactsActivityForGift.class, pick).setup().get();
        contacts.findViewById(R.id.top_bar_right_tv).performClick();
        PairedJewelry.await(() -> shadowOf(contacts).peekNextStartedActivity() != null);   // after the stored-card animation
        // The received list is read through the partner's own token, which proves the card reached
        // the receiver and not only the sender's outbox.
        JsonArray inbox = BackendAccounts.post(server, "v2/greetingcard/getListReceivedGreetingCard", partner.getToken())
                .getAsJsonArray();
        assertEquals(1, inbox.size());
        JsonObject card = inbox.get(0).getAsJsonObject();
        assertEquals("Ann", card.get("senderName").getAsString());
        assertEquals("2", card.get("greetingCardType").getAsString());   // image flag
        JsonObject content = card.getAsJsonObject("greetingCardData");
        assertEquals("for you", content.get("senderInfo").getAsString());
        // The server file is looked up by the imageUrl saved in the card and must match the
        // written JPEG byte for byte, so a wrong key or a re-encoded image fails here.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), server.file(content.get("imageUrl").getAsString()));

        // the outbox opens and shows it
        Intent list = shadowOf(contacts).getNextStartedActivity();
        assertEquals(GiftMessageListActivity.class.getName(), list.getComponent().getClassName());
        GiftMessageListActivity outbox = Robolectric.buildActivity(GiftMessageListActivity.class, list).setup().get();
        RecyclerView rv = outbox.findViewById(R.id.gift_message_list);
        // The outbox fills its adapter after a network call, so the test waits for exactly one
        // item before asserting on it.
        PairedJewelry.await(() -> ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() == 1);
        assertEquals(1, ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size());
        BaseQuickAdapter<?, ?> sent = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        // The adapter's item listener is called directly with a null view at position 0, the only
        // sent card, and that call starts the card screen built next.
        sent.getOnItemClickListener().onItemClick(sent, null, 0);
        GiftDataActivity opened = Robolectric.buildActivity(GiftDataActivity.class, shadowOf(outbox).getNextStartedActivity()).setup().get();
        assertEquals("the card read back shows its message", "for you",
                ((TextView) opened.findViewById(R.id.gift_data_info_tv)).getText().toString());
    }

    /** Back on a composed gift asks before dropping it; only the confirm closes the screen. */
    @Test
    public void backOnAComposedGiftAsksBeforeClosing() {
        GiftInfoAddActivity add = Robolectric.buildActivity(GiftInfoAddActivity.class,
                new Intent().putExtra("from_type", 2)).setup().get();
        ((EditText) add.findViewById(R.id.gift_add_info_et)).setText("for you");
        // With text entered, back must show the confirm dialog rather than finish. Idling the
        // looper lets any posted dialog work run before the screen is checked.
        add.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(add.isFinishing());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals(add.getString(R.string.gift_add_cancel),
                ((TextView) ask.findViewById(R.id.dialog_common_message_tv)).getText().toString());
        // Only this confirm click may finish the screen; the earlier isFinishing check proves back
        // alone did not.
        ask.findViewById(R.id.dialog_common_sure_tv).performClick();
        assertTrue(add.isFinishing());
    }

    @Test
    public void giftWithoutNameIsNotPreviewed() {
        // A name of only spaces counts as empty: no preview is started, and the empty-name toast
        // is shown instead.
        GiftInfoAddActivity add = compose("  ");
        assertNull(shadowOf(add).getNextStartedActivity());
        assertEquals(add.getString(R.string.gift_add_info_empty_name), ShadowToast.getTextOfLatestToast());
    }


    /** At phone size a sent video card, tapped in the outbox, opens; a touch on its play button (0 wide before) plays the video. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void sentVideoCardPlaysWhenItsPlayButtonIsTouched() throws Exception {
        // The video card is posted straight to the backend with type 8 and no receivers, so the
        // outbox can list it without going through compose. The vedioUrl value is what the final
        // assertion expects as the video path.
        BackendAccounts.post(server, "v2/greetingcard/sendGreetingCard", me.getToken(), "senderId", me.getUser_id(),
                "senderName", "Ann", "greetingCardType", "8", "receivers", "[]",
                "greetingCardData", "{\"vedioUrl\":\"upload/v.mp4\",\"vedioPreviewImageUrl\":\"upload/c.jpg\",\"senderInfo\":\"hi\"}");
        GiftMessageListActivity outbox = Robolectric.buildActivity(GiftMessageListActivity.class,
                new Intent().putExtra("from_type", "list_send")).setup().get();
        RecyclerView rv = outbox.findViewById(R.id.gift_message_list);
        PairedJewelry.await(() -> ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() == 1);
        // tap dispatches a touch at the view's on-screen position, so it lands only once the row
        // is laid out with a size; idling runs that layout first.
        shadowOf(Looper.getMainLooper()).idle();
        tap(rv.getLayoutManager().findViewByPosition(0));
        GiftDataActivity card = Robolectric.buildActivity(GiftDataActivity.class, shadowOf(outbox).getNextStartedActivity()).setup().get();
        // The card screen is idled for the same reason, because the play button must have a
        // measured width before the tap can hit it.
        shadowOf(Looper.getMainLooper()).idle();
        tap(card.findViewById(R.id.gift_data_play_iv));
        Intent play = shadowOf(card).getNextStartedActivity();
        assertNotNull("the play button took the touch", play);
        assertEquals(MediaPreviewActivity.class.getName(), play.getComponent().getClassName());
        // The preview config carries the full URL that ImageLoader builds from the stored relative
        // path, not the relative path itself.
        assertEquals(ImageLoader.getFullUrl("upload/v.mp4"),
                ((PreviewConfig) play.getSerializableExtra("extra_preview_config_tag")).getVideoPath());
    }
}
