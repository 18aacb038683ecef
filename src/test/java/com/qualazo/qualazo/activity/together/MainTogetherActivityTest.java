/*
 * Tests the couple footprint screens against a local BackendServer. Setup registers two accounts,
 * pairs them through the couple request and its acceptance, logs in the first account, and stores
 * the talkId as the paired id. The first test saves a city from the picker, reads it back with the
 * partner's token, sees it counted and pinned on the map, and shares the card. The other two run
 * at phone size: a real touch on the add button opens the picker, and the share screen shares its
 * card as a picture. Teardown closes the server.
 */
package com.qualazo.qualazo.activity.together;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.qualazo.qualazo.PhoneTouch.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.huawei.hms.maps.MapView;
import com.qualazo.qualazo.BackendAccounts;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.ShareStepActivityTest;
import com.qualazo.qualazo.bean.LoginInfoBean;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.widget.TogetherShareDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


import backend.BackendServer;
import cn.sharesdk.framework.ShareSDK;

/** A city picked in the footprint picker is saved for the couple and counted and pinned on the footprint map. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = BackendAccounts.NATIVE_LOADERS)
public class MainTogetherActivityTest {
    private BackendServer server;
    private LoginInfoBean me;
    private LoginInfoBean partner;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start();
        ApiClient.setBackend(server.url());
        me = BackendAccounts.register(server, "13800000071");
        partner = BackendAccounts.register(server, "13800000072");
        // The request goes from my token to the partner's phone. The talkId it returns is what the
        // partner accepts and what becomes the paired id.
        String talkId = BackendAccounts.post(server, "v2/couple/CreateCouple/create_work", me.getToken(),
                "targetPhone", partner.getMobilephone()).getAsJsonObject().get("talkId").getAsString();
        BackendAccounts.post(server, "v2/couple/AgreeCouple/agree_work", partner.getToken(), "talkId", talkId);
        BackendAccounts.logIn(me);
        BackendAccounts.online();
        QualaZoApplication.currentOwner.setPairedId(talkId);   // as LoveFragment stores it from qualazo/index_new
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void pickedCityIsSavedCountedAndPinned() throws Exception {
        FootPrintSelectActivity picker = Robolectric.buildActivity(FootPrintSelectActivity.class).setup().get();
        RecyclerView hot = picker.findViewById(R.id.foot_print_city_rv);
        // Waits for the four hot cities. The explicit 1080 by 4000 measure and layout make the
        // RecyclerView create child views, and child 1 is expected to be Shanghai.
        BackendAccounts.await(() -> hot.getAdapter().getItemCount() == 4);   // the hot cities
        hot.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        hot.layout(0, 0, 1080, 4000);
        TextView shanghai = hot.getChildAt(1).findViewById(R.id.together_city);
        assertEquals("Shanghai", shanghai.getText().toString());
        shanghai.performClick();
        picker.findViewById(R.id.foot_print_save_tv).performClick();
        BackendAccounts.await(picker::isFinishing);
        assertTrue(picker.isFinishing());
        // Saving finishes the picker with result code 1.
        assertEquals(1, shadowOf(picker).getResultCode());

        // the partner sees the same footprints
        JsonObject shared = BackendAccounts.post(server, "v3/footprint/getFootprint", partner.getToken()).getAsJsonObject();
        // The footprint saved by one partner is read with the other partner's token: one city in
        // total, and its name first in the list.
        assertEquals(1, shared.get("city_total").getAsInt());
        assertEquals("Shanghai", shared.getAsJsonArray("list").get(0).getAsJsonObject().get("name").getAsString());

        MainTogetherActivity map = Robolectric.buildActivity(MainTogetherActivity.class).setup().get();
        TextView cities = map.findViewById(R.id.together_city_count);
        // Waits until the counts load. One Shanghai footprint counts as one city, one province,
        // and one nation.
        BackendAccounts.await(() -> "1".contentEquals(cities.getText()));
        assertEquals("1", cities.getText().toString());
        assertEquals("1", ((TextView) map.findViewById(R.id.together_province_count)).getText().toString());
        assertEquals("1", ((TextView) map.findViewById(R.id.together_nation_count)).getText().toString());
        // The array lets the lambda write its result, and -1 stays there if the map callback never
        // runs. Idling runs that callback, which must find exactly one marker.
        int[] pins = {-1};
        ((MapView) map.findViewById(R.id.together_map)).getMapAsync(m -> pins[0] = m.getMarkers().size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pins[0]);

        // share: the card with both avatars and the counts opens, and its picture goes to the share sheet
        map.findViewById(R.id.together_share_tv).performClick();
        // Sharing opens a TogetherShareDialog with the city count. Once its avatars load, a
        // chooser is started with the picture.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card instanceof TogetherShareDialog);
        assertEquals("1", ((TextView) card.findViewById(R.id.together_share_city_tv)).getText().toString());
        BackendAccounts.await(() -> shadowOf(map).peekNextStartedActivity() != null);   // captured once both avatars settle
        Intent sheet = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, sheet.getAction());
    }

    /** At phone size the add-city button has its size: a real touch at its centre opens the place picker with the couple's footprints (it was 0x0). */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void addCityTouchedOpensThePlacePicker() {
        // These qualifiers give a 360 by 640 dp screen at xxhdpi, so the layout gives the add
        // button a real size for the touch.
        MainTogetherActivity map = Robolectric.buildActivity(MainTogetherActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View add = map.findViewById(R.id.together_city_add);
        assertTrue(add.getWidth() > 0 && add.getHeight() > 0);
        // The tap must start the footprint picker for a result, with the couple's footprints
        // attached as together_info.
        tap(add);
        Intent picker = shadowOf(map).getNextStartedActivityForResult().intent;
        assertEquals(FootPrintSelectActivity.class.getName(), picker.getComponent().getClassName());
        assertTrue(picker.hasExtra("together_info"));
    }

    /** The footprint share screen, given the couple's footprints, shares the map with its card as a picture. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void footprintsAreSharedAsAPicture() throws Exception {
        // The footprint is added straight on the server. The JSON text of getFootprint is passed
        // to the share screen as together_info.
        BackendAccounts.post(server, "v3/footprint/add", me.getToken(), "city", "Shanghai");
        String footprints = BackendAccounts.post(server, "v3/footprint/getFootprint", me.getToken()).toString();
        // Clearing the recorded shares makes the share below the only one the check can see.
        ShareSDK.clearSentShares();
        FootPrintShareActivity screen = Robolectric.buildActivity(FootPrintShareActivity.class,
                new Intent().putExtra("together_info", footprints).putExtra("paired_names", "Me & You")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", ((TextView) screen.findViewById(R.id.together_share_city_tv)).getText().toString());
        screen.findViewById(R.id.together_share).performClick();
        RecyclerView icons = ShadowDialog.getLatestDialog().findViewById(R.id.common_share_rv);
        shadowOf(Looper.getMainLooper()).idle();
        // The card layout is passed to ShareStepActivityTest.assertSharedPictureOf, and the share
        // it returns must be for Wechat.
        icons.getChildAt(1).findViewById(R.id.common_share_icon_iv).performClick();   // WeChat
        assertEquals("Wechat", ShareStepActivityTest.assertSharedPictureOf(screen.findViewById(R.id.together_share_cl)).platform);
    }
}
