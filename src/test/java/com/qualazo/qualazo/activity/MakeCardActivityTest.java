package com.qualazo.qualazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualazo.qualazo.BackendAccounts;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.LoginInfoBean;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.FileUtils2;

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

import backend.BackendServer;
import jewelry.StandInJewelry;

/** E4: a photo card made in MakeCardActivity is previewed, refused with no contact, then sent to a typed-in number. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = BackendAccounts.NATIVE_LOADERS)
public class MakeCardActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start();
        ApiClient.setBackend(server.url());
    }

    @After
    public void tearDown() {
        ApiClient.setBackend(null);
        server.close();
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void photoCardIsPreviewedRefusedWithoutContactThenSent() throws Exception {
        BackendAccounts.logIn(BackendAccounts.register(server, "13800000035"));
        LoginInfoBean friend = BackendAccounts.register(server, "13800000036");
        File photo = File.createTempFile("card", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        MakeCardActivity make = Robolectric.buildActivity(MakeCardActivity.class).setup().get();
        make.findViewById(R.id.make_card_make_image_iv).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), make.getString(R.string.select_form_album)).performClick();
        Intent pick = shadowOf(make).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(make).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        StandInJewelry.pump(500); // the clip frame is laid out and set
        ((EditText) make.findViewById(R.id.make_card_edit_text_et)).setText("Happy birthday");
        ((EditText) make.findViewById(R.id.make_card_sign_et)).setText("Bo");
        make.getTopRightTv().performClick();
        Intent preview = shadowOf(make).getNextStartedActivityForResult().intent;
        assertEquals(GreetingCardShowActivity.class.getName(), preview.getComponent().getClassName());

        GreetingCardShowActivity show = Robolectric.buildActivity(GreetingCardShowActivity.class, preview).setup().get();
        StandInJewelry.pump(500);
        show.getTopRightTv().performClick(); // "select contact": the text block is drawn into a picture first
        assertTrue(new File(FileUtils2.getImageCacheDir(), "make_card_text_preview").length() > 0);
        Intent pickContacts = shadowOf(show).getNextStartedActivityForResult().intent;
        ContactsListActivity contacts = Robolectric.buildActivity(ContactsListActivity.class, pickContacts).setup().get();
        contacts.getTopRightIcon().performClick(); // no contact chosen yet: refused, nothing sent
        assertEquals(make.getString(R.string.send_card_no_receive_err), ShadowToast.getTextOfLatestToast());
        assertTrue(contacts.getTopRightIcon().isClickable());
        assertEquals(0, cards(friend).size());
        StandInJewelry.pump(1500); // past the OK icon's click debounce
        contacts.findViewById(R.id.manually_add_contacts_tv).performClick();
        ((EditText) contacts.findViewById(R.id.add_contact_et)).setText(friend.getMobilephone());
        contacts.findViewById(R.id.add_contact_ok).performClick();
        contacts.getTopRightIcon().performClick();
        for (int i = 0; i < 100 && cards(friend).size() == 0; i++) StandInJewelry.pump(50);
        assertEquals("the partner received one card", 1, cards(friend).size());
        JsonObject card = cards(friend).get(0).getAsJsonObject();
        assertEquals("Bo", card.get("senderName").getAsString());
        JsonObject data = card.getAsJsonObject("greetingCardData");
        assertEquals("Happy birthday", data.get("text").getAsString());
        assertNotNull("the photo was uploaded", server.file(data.get("imageUrl").getAsString()));

        // the sender's sent list shows it (its callback ran off the main thread and threw: 0 cards)
        ListView sent = Robolectric.buildActivity(GreetingCardListActivity.class).setup().get().findViewById(R.id.card_list);
        for (int i = 0; i < 100 && sent.getAdapter().getCount() == sent.getFooterViewsCount(); i++) StandInJewelry.pump(50);
        assertEquals(1, sent.getAdapter().getCount() - sent.getFooterViewsCount());
    }

    private JsonArray cards(LoginInfoBean who) throws Exception {
        return BackendAccounts.post(server, "v2/greetingcard/getListReceivedGreetingCard", who.getToken()).getAsJsonArray();
    }
}
