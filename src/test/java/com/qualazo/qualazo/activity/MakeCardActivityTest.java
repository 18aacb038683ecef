/*
 * Runs the greeting-card flow against a BackendServer. It makes a photo card through
 * MakeCardActivity, GreetingCardShowActivity and ContactsListActivity, and it reads and deletes
 * cards through GreetingCardListActivity. Screens are driven by performClick or PhoneTouch.tap,
 * and StandInJewelry.pump and PairedJewelry.await let delayed work and backend replies land.
 * Results are checked both on screen and by calling backend endpoints directly. sendPhotoCard puts
 * a card on the backend without the UI, in the app's upload-then-send order, so the list tests
 * start from known data, and openList opens a list the way the app does, including a simulated
 * shake for the received list's cover.
 */
package com.qualazo.qualazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.qualazo.qualazo.PhoneTouch.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualazo.qualazo.BackendAccounts;
import com.qualazo.qualazo.QualaZoApplication;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

import backend.BackendServer;
import jewelry.StandInJewelry;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** A photo card made in MakeCardActivity is previewed, refused with no contact, then sent to a typed-in number; a received card opened from its list; a card deleted from the lists. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = BackendAccounts.NATIVE_LOADERS)
public class MakeCardActivityTest {
    /**
     * Backend for this test, pointed at in setUp and released in tearDown.
     */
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

    /**
     * Depth-first search of the view tree for the first TextView whose text equals text, returning
     * null when none does. Dialog options are found by their visible label this way.
     */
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
        // A real 40 by 40 JPEG file, so the album result hands back a URI that can actually be
        // read.
        File photo = File.createTempFile("card", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        MakeCardActivity make = Robolectric.buildActivity(MakeCardActivity.class).setup().get();
        make.findViewById(R.id.make_card_make_image_iv).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), make.getString(R.string.select_form_album)).performClick();
        // Choosing "select from album" starts an ACTION_PICK for a result; receiveResult returns
        // the photo's file URI as if it had been chosen.
        Intent pick = shadowOf(make).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(make).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        StandInJewelry.pump(500); // the clip frame is laid out and set
        ((EditText) make.findViewById(R.id.make_card_edit_text_et)).setText("Happy birthday");
        ((EditText) make.findViewById(R.id.make_card_sign_et)).setText("Bo");
        // The top-right action opens the preview, GreetingCardShowActivity, for a result, carrying
        // the card's text and signature.
        make.getTopRightTv().performClick();
        Intent preview = shadowOf(make).getNextStartedActivityForResult().intent;
        assertEquals(GreetingCardShowActivity.class.getName(), preview.getComponent().getClassName());

        ActivityController<GreetingCardShowActivity> showScreen = Robolectric.buildActivity(GreetingCardShowActivity.class, preview).setup();
        GreetingCardShowActivity show = showScreen.get();
        StandInJewelry.pump(500);
        show.getTopRightTv().performClick(); // "select contact": the text block is drawn into a picture first
        assertTrue(new File(FileUtils2.getImageCacheDir(), "make_card_text_preview").length() > 0);
        Intent pickContacts = shadowOf(show).getNextStartedActivityForResult().intent;
        ContactsListActivity contacts = Robolectric.buildActivity(ContactsListActivity.class, pickContacts).setup().get();
        contacts.getTopRightIcon().performClick(); // no contact chosen yet: refused, nothing sent
        assertEquals(make.getString(R.string.send_card_no_receive_err), ShadowToast.getTextOfLatestToast());
        // After the refusal the icon stays clickable so another attempt can be made, and the
        // backend holds no card for the friend.
        assertTrue(contacts.getTopRightIcon().isClickable());
        assertEquals(0, cards(friend).size());
        StandInJewelry.pump(1500); // past the OK icon's click debounce
        // Adds the friend's number by hand, confirms it, then taps the top-right icon again to
        // send.
        contacts.findViewById(R.id.manually_add_contacts_tv).performClick();
        ((EditText) contacts.findViewById(R.id.add_contact_et)).setText(friend.getMobilephone());
        contacts.findViewById(R.id.add_contact_ok).performClick();
        contacts.getTopRightIcon().performClick();
        // Polls up to 100 times with pump(50) until the friend's received list holds a card.
        for (int i = 0; i < 100 && cards(friend).size() == 0; i++) StandInJewelry.pump(50);
        assertEquals("the partner received one card", 1, cards(friend).size());
        JsonObject card = cards(friend).get(0).getAsJsonObject();
        assertEquals("Bo", card.get("senderName").getAsString());
        JsonObject data = card.getAsJsonObject("greetingCardData");
        assertEquals("Happy birthday", data.get("text").getAsString());
        // server.file looks up the upload by the imageUrl key stored in the card, proving the
        // photo reached the backend.
        assertNotNull("the photo was uploaded", server.file(data.get("imageUrl").getAsString()));

        // the sender's sent list shows it (its callback ran off the main thread and threw: 0 cards)
        ListView sent = Robolectric.buildActivity(GreetingCardListActivity.class).setup().get().findViewById(R.id.card_list);
        // getCount includes footer rows, so the loop waits for a row beyond the footers, and the
        // assertion counts only card rows.
        for (int i = 0; i < 100 && sent.getAdapter().getCount() == sent.getFooterViewsCount(); i++) StandInJewelry.pump(50);
        assertEquals(1, sent.getAdapter().getCount() - sent.getFooterViewsCount());
        showScreen.destroy();   // the card screen opens one at a time
    }

    /** A photo card with a text, received from the list: opened there, it shows its picture (fetched from the media host) and its text. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void receivedCardOpenedFromTheListShowsItsPictureAndText() throws Exception {
        // A second account sends the card through sendPhotoCard, bypassing the UI; only the
        // receiver logs in.
        LoginInfoBean me = BackendAccounts.register(server, "13800000037");
        sendPhotoCard(BackendAccounts.register(server, "13800000038"), me);
        BackendAccounts.logIn(me);
        // Opens the received list, which waits for the backend page and shakes away the cover so
        // the rows can be tapped.
        GreetingCardListActivity list = openList(0);
        tap(((ListView) list.findViewById(R.id.card_list)).getChildAt(0));
        StandInJewelry.pump(300);   // the list clicks its row once the pressed state has shown
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(GreetingCardShowActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<GreetingCardShowActivity> controller = Robolectric.buildActivity(GreetingCardShowActivity.class, open).setup();
        TextView text = controller.get().findViewById(R.id.card_show_text_tv);
        PairedJewelry.await(() -> "Happy birthday".contentEquals(text.getText()));
        assertEquals("Happy birthday", text.getText().toString());
        assertEquals("Bo", ((TextView) controller.get().findViewById(R.id.card_show_sender_tv)).getText().toString());
        ImageView picture = controller.get().findViewById(R.id.card_show_res_bg_img);
        // A width of 40 matches the PNG that sendPhotoCard uploaded, so the picture shown is the
        // uploaded one.
        assertEquals("the card's picture", 40, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        controller.destroy();
    }

    /** A card deleted (its delete icon, confirm) from the sent list and then from the received list is not listed again on that side; the sender's delete leaves the receiver's. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void cardDeletedFromTheSentAndReceivedListsStaysGone() throws Exception {
        LoginInfoBean me = BackendAccounts.register(server, "13800000039");
        LoginInfoBean friend = BackendAccounts.register(server, "13800000040");
        sendPhotoCard(friend, me);
        // type runs 1 then 0: first the friend, as sender, deletes from the sent list, then this
        // account deletes from the received list. Because the received list still shows the card
        // after the sender's delete, the sender's delete cannot have removed the receiver's copy.
        for (int type = 1; type >= 0; type--) {
            BackendAccounts.logIn(type == 0 ? me : friend);
            GreetingCardListActivity list = openList(type);
            ListView shown = list.findViewById(R.id.card_list);
            assertEquals("list " + type + " shows the card", 1, shown.getAdapter().getCount() - shown.getFooterViewsCount());
            // Taps the row's delete icon, then the dialog's confirm option, found by its label.
            tap(shown.getChildAt(0).findViewById(R.id.card_delete_iv));
            tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), list.getString(R.string.confirm)));
            StandInJewelry.pump(500);
            // A freshly opened list reloads from the backend, so zero rows here means the delete
            // was saved there.
            ListView reopened = openList(type).findViewById(R.id.card_list);
            assertEquals("list " + type + " shows no card", 0, reopened.getAdapter().getCount() - reopened.getFooterViewsCount());
        }
    }

    /** Opens a card list (0 received, 1 sent) as the Me tab does and waits for the backend's page; the received list's cover is shaken away. */
    private GreetingCardListActivity openList(int type) {
        // An accelerometer is added to the SensorManager before the activity is built, so the
        // sensor already exists when the list looks for one.
        SensorManager sensors = (SensorManager) QualaZoApplication.appContext.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        GreetingCardListActivity list = Robolectric.buildActivity(GreetingCardListActivity.class,
                new Intent().putExtra("extra_card_list_type", type)).setup().get();
        SwipeRefreshLayout refresh = list.findViewById(R.id.card_refresh_layout);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));   // it asks the backend 400 ms after it opens
        // Refreshing stops once the backend's page has arrived.
        PairedJewelry.await(() -> !refresh.isRefreshing());
        if (type == 0) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(2));   // the detector's clock (Robolectric's, near 0 here) past its 1.5 s between shakes
            // A single reading of 20 along x, sent to the registered listeners as the shake.
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{20, 0, 0}).build());
            PairedJewelry.await(() -> list.findViewById(R.id.card_all_content).getVisibility() == View.VISIBLE);
            shadowOf(list).clearNextStartedActivities();   // a shake also opens the card maker
        }
        return list;
    }

    /** Sends "from" a card with a 40 px photo and a text to "to"'s number, as the contacts screen sends one (upload, then sendGreetingCard). */
    private void sendPhotoCard(LoginInfoBean from, LoginInfoBean to) throws Exception {
        // The token endpoint answers with filePath, the key the file will be stored under, and
        // upToken; both go into the multipart form posted to the server's root URL along with the
        // file.
        JsonObject up = BackendAccounts.post(server, "v3/qiniu/getToken", from.getToken(), "sourceString", "card").getAsJsonObject();
        String key = up.get("filePath").getAsString();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 40 by 40 PNG, the picture whose width the receiving test checks.
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", png);
        new OkHttpClient().newCall(new Request.Builder().url(server.url()).post(new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("key", key).addFormDataPart("token", up.get("upToken").getAsString())
                .addFormDataPart("file", "p.png", RequestBody.create(png.toByteArray())).build()).build()).execute().close();
        // greetingCardData is a JSON string naming the uploaded key as imageUrl, and receivers is
        // a JSON array holding one entry with the receiver's phone.
        BackendAccounts.post(server, "v2/greetingcard/sendGreetingCard", from.getToken(), "senderId", from.getQualazo_id(),
                "senderName", "Bo", "greetingCardType", "2", "greetingCardData", "{\"text\":\"Happy birthday\",\"imageUrl\":\"" + key + "\"}",
                "receivers", "[{\"receiverPhone\":\"" + to.getMobilephone() + "\",\"receiverName\":\"Al\"}]");
    }

    /**
     * Returns the received cards of who straight from the backend, used to count delivered cards.
     */
    private JsonArray cards(LoginInfoBean who) throws Exception {
        return BackendAccounts.post(server, "v2/greetingcard/getListReceivedGreetingCard", who.getToken()).getAsJsonArray();
    }
}
