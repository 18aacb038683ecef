/*
 * Robolectric test of the locket's virtual order flow against a local BackendServer, signed in as
 * a freshly registered account with country code 86. The intro's continue button starts the order
 * form; an empty form is refused with a toast; a filled form, with the second of the backend's two
 * shops chosen, creates the order. The test reads the order back from the backend and checks that
 * the invite dialog shows its code, then that the intro shows that dialog instead of starting the
 * form again. texts flattens a dialog's views into one string for those checks.
 */
package com.qualazo.qualazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualazo.qualazo.BackendAccounts;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.LoginInfoBean;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.MmkvPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import jewelry.StandInJewelry;

/** The locket's virtual order: intro, order form sent to the backend, the invite it answers with. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = BackendAccounts.NATIVE_LOADERS)
public class LctVirtualIntroActivityTest {

    /**
     * Started fresh for each test and closed in the teardown.
     */
    private BackendServer server;
    private String token;

    @Before
    public void signedIn() throws Exception {
        server = new BackendServer().start();
        ApiClient.setBackend(server.url());
        LoginInfoBean login = BackendAccounts.register(server, "13800000312");
        BackendAccounts.logIn(login);
        BackendAccounts.online();
        // The token is kept so the test can query the backend as the same user after the form is
        // sent.
        token = login.getToken();
        // The phone sent to the backend is this code followed by the typed number.
        MmkvPrefs.put(QualaZoApplication.appContext, "country_code", "86");
    }

    @After
    public void close() {
        // Clearing the backend before closing the server keeps later tests from reaching a closed
        // port.
        ApiClient.setBackend(null);
        server.close();
    }

    /**
     * Walks the view tree depth first and returns the text of each TextView followed by a newline,
     * so a contains check finds the code wherever the dialog places it.
     */
    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    @Test
    public void orderFormCreatesTheOrderAndShowsItsInviteCode() throws Exception {
        LctVirtualIntroActivity intro = Robolectric.buildActivity(LctVirtualIntroActivity.class).setup().get();
        StandInJewelry.pump(800);
        intro.findViewById(R.id.btn_continue).performClick();
        StandInJewelry.pump(1500);
        // getNextStartedActivity removes the intent it returns, so the later null check sees only
        // what was started after this point.
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(LctVirtualOrderInfoActivity.class.getName(), next.getComponent().getClassName());

        LctVirtualOrderInfoActivity form = Robolectric.buildActivity(LctVirtualOrderInfoActivity.class, next).setup().get();
        StandInJewelry.pump(800);
        // sending with nothing filled in is refused on the phone
        form.findViewById(R.id.btn_continue).performClick();
        StandInJewelry.pump(300);
        // The toast fires before any request, so nothing reaches the backend on this first tap.
        assertEquals(form.getString(R.string.dz_text_3_toast_complete_all_459c6), ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.tv_platform).performClick();
        ViewGroup shops = form.findViewById(R.id.platform_items_container);
        // Two children means the picker was filled from the backend's shop list.
        assertEquals("the backend's shops", 2, shops.getChildCount());
        // The second shop is the one whose id comes back as "2" in the saved order.
        shops.getChildAt(1).performClick();
        ((EditText) form.findViewById(R.id.et_order_number)).setText("ORD-7781");
        ((EditText) form.findViewById(R.id.et_first_name)).setText("Lin");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13800000312");
        StandInJewelry.pump(700);
        form.findViewById(R.id.btn_continue).performClick();
        StandInJewelry.pump(1500);

        JsonObject order = BackendAccounts.post(server, "v3/Locket/inviteInfo", token).getAsJsonObject();
        assertEquals("2", order.get("shop_id").getAsString());
        assertEquals("ORD-7781", order.get("order_number").getAsString());
        // "86" from the country_code preference followed by "13800000312" gives "8613800000312".
        assertEquals("8613800000312", order.get("phone").getAsString());
        String code = order.get("invite_code").getAsString();
        assertTrue("the invite dialog shows the code", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(code));

        // back on the intro, the existing invite is shown instead of the form
        intro.findViewById(R.id.btn_continue).performClick();
        StandInJewelry.pump(1500);
        // No new activity is started: an existing invite makes the intro show the dialog instead
        // of opening the form.
        assertNull(shadowOf(intro).getNextStartedActivity());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(code));
    }
}
