/*
 * Tests couple pairing against a local BackendServer that setUp points ApiClient at and tearDown
 * closes. Each test registers accounts through BackendAccounts, logs one in, and then drives
 * SelectCoupleActivity, LoveHomeActivity or CouplePairing. It then reads the logged-in side's
 * couple list from the backend (GetListCouple, or row) to check coupleShip, talkId and the
 * requester's qualazo_id. Pairing is also checked on QualaZoApplication.currentOwner and, for the
 * no-callback reply, through the EventBus events collected by PairingEvents. askedAndLoggedIn
 * builds the shared start state: one account has asked another, and the asked one is logged in.
 */
package com.qualazo.qualazo.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualazo.qualazo.BackendAccounts;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.CoupleRequestInfoActivity;
import com.qualazo.qualazo.activity.SelectCoupleActivity;
import com.qualazo.qualazo.activity.homeActivities.HomeBaseActivity;
import com.qualazo.qualazo.activity.homeActivities.LoveHomeActivity;
import com.qualazo.qualazo.bean.ContactsBean;
import com.qualazo.qualazo.bean.LoginInfoBean;
import com.qualazo.qualazo.bean.eventbusObject.QualazoMessage;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.MmkvPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** A couple request typed in SelectCoupleActivity reaches the backend (through CouplePairing); the asked one agrees from the list. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = BackendAccounts.NATIVE_LOADERS)
public class CoupleRequestTest {
    /**
     * A new server for each test, so no couple rows carry over between tests.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start();
        ApiClient.setBackend(server.url());
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void requestByPhoneIsSentAndShownAsPending() throws Exception {
        // Both accounts exist before the request, so the partner's list shows a pending row and
        // not an invite to a non-user.
        LoginInfoBean me = BackendAccounts.register(server, "13800000021");
        LoginInfoBean partner = BackendAccounts.register(server, "13800000022");
        BackendAccounts.logIn(me);

        SelectCoupleActivity activity = Robolectric.buildActivity(SelectCoupleActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.phone_et)).setText(partner.getMobilephone());
        activity.findViewById(R.id.submit_btn).performClick();
        Intent next = null;
        // Polls up to 400 times with a 50 ms sleep, about 20 seconds. Each pass gives background
        // work time, idles the main looper so posted callbacks run, then checks for a started
        // screen. If the loop ends with nothing, assertNotNull fails.
        for (int i = 0; i < 400 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }

        assertNotNull("the pending request screen opens", next);
        assertEquals(CoupleRequestInfoActivity.class.getName(), next.getComponent().getClassName());
        // Submitting hands over to the pending screen and finishes the selection screen.
        assertTrue(activity.isFinishing());
        // Read with the partner's token, so the row is the request as the asked side sees it.
        JsonArray partnersList = BackendAccounts.post(server, "v2/couple/GetListCouple", partner.getToken())
                .getAsJsonArray();
        JsonObject request = partnersList.get(0).getAsJsonObject();
        assertEquals("the other asks", 2, request.get("coupleShip").getAsInt());
        // The userinfo on the partner's row must identify the account that asked.
        assertEquals(me.getQualazo_id(), request.getAsJsonObject("userinfo").get("qualazo_id").getAsString());
    }

    /** A number with no account is asked too (as not yet a user, for the SMS invite); once it registers, it is asked. */
    @Test
    public void requestToANumberWithoutAccountWaitsForIt() throws Exception {
        LoginInfoBean me = BackendAccounts.register(server, "13800000025");
        BackendAccounts.logIn(me);
        SelectCoupleActivity activity = Robolectric.buildActivity(SelectCoupleActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.phone_et)).setText("13800000026");
        activity.findViewById(R.id.submit_btn).performClick();
        BackendAccounts.await(activity::isFinishing);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CoupleRequestInfoActivity.class.getName(), next.getComponent().getClassName());
        // The pending screen receives a ContactsBean extra whose type must be 1, the value the
        // test's message names as not yet a user.
        assertEquals("not a user yet", 1, next.<ContactsBean>getParcelableExtra("couple_requested_bean").getType());
        // Registering after the request was sent must still show the request on the new account's
        // first row, naming the requester.
        LoginInfoBean later = BackendAccounts.register(server, "13800000026");
        assertEquals("the other asks", 2, row(later).get("coupleShip").getAsInt());
        assertEquals(me.getQualazo_id(), row(later).getAsJsonObject("userinfo").get("qualazo_id").getAsString());
    }

    /** The asked partner's home lists the request (CoupleListFragment); Agree pairs the two. */
    @Test
    public void askedPartnerAgreesFromTheHomesCoupleList() throws Exception {
        LoginInfoBean partner = askedAndLoggedIn("13800000023", "13800000024");
        // Called before the home is built, so the home starts in the state BackendAccounts.online
        // sets.
        BackendAccounts.online();
        // Both preference values are written before the home is created, so the home reads them
        // when it starts.
        MmkvPrefs.put(QualaZoApplication.appContext, HomeBaseActivity.NEED_SHOW_IMPORTANT_SETTING, Boolean.FALSE);
        MmkvPrefs.put(QualaZoApplication.appContext, "pref_has_show_paired_dialog", Boolean.TRUE);

        LoveHomeActivity home = Robolectric.buildActivity(LoveHomeActivity.class).setup().get();
        // The couple row is bound only after the home's list request answers, so the test waits
        // for the status view to exist.
        BackendAccounts.await(() -> home.findViewById(R.id.love_manage_item_status_tv) != null);
        TextView name = home.findViewById(R.id.love_manage_item_name_tv);
        TextView action = home.findViewById(R.id.love_manage_item_status_tv);
        // The asking account's name shows as its number with an "n" in front.
        assertEquals("n13800000023", name.getText().toString());
        assertEquals(home.getString(R.string.agree), action.getText().toString());

        action.performClick();
        // talkId is read from the backend before Agree takes effect; the app's paired id must
        // reach this same value.
        String talkId = row(partner).get("talkId").getAsString();
        BackendAccounts.await(() -> talkId.equals(QualaZoApplication.currentOwner.getPairedId()));
        assertEquals("the app keeps the pairing", talkId, QualaZoApplication.currentOwner.getPairedId());
        // After agreeing, the backend row must report coupleShip 3, which the message names as
        // paired.
        assertEquals("paired", 3, row(partner).get("coupleShip").getAsInt());
    }

    /** The pairing events the app posts on its bus (state "2": a request was agreed). */
    public static class PairingEvents {
        /**
         * Filled by onMessage in the order the events arrive; a test reads it after polling for
         * the state it expects.
         */
        final List<String> states = new ArrayList<>();

        @Subscribe
        public void onMessage(QualazoMessage message) {
            states.add(message.getQualazoState());
        }
    }

    /** TheHeartChooseActivity's Agree button agrees with no callback: the pairing is kept and announced on the bus. */
    @Test
    public void agreeingWithoutACallbackAnnouncesThePairing() throws Exception {
        LoginInfoBean partner = askedAndLoggedIn("13800000027", "13800000028");
        String talkId = row(partner).get("talkId").getAsString();
        PairingEvents events = new PairingEvents();
        EventBus.getDefault().register(events);
        try {
            // The built SelectCoupleActivity only serves as the host CouplePairing needs. With a
            // null callback, the reply must still save the pairing and post state "2".
            new CouplePairing(Robolectric.buildActivity(SelectCoupleActivity.class).setup().get()).replyRequest(talkId, null);
            // Waits on the bus event, not on currentOwner, so that both checks below run after the
            // announcement.
            BackendAccounts.await(() -> events.states.contains("2"));
            assertEquals("the app keeps the pairing", talkId, QualaZoApplication.currentOwner.getPairedId());
            assertTrue("the pairing is announced", events.states.contains("2"));
        } finally {
            // Unregistering in finally keeps this subscriber from getting events from later tests,
            // even when an assertion fails.
            EventBus.getDefault().unregister(events);
        }
    }

    /** Two new accounts; the first asks the second to pair, and the second is logged in. */
    private LoginInfoBean askedAndLoggedIn(String asking, String asked) throws Exception {
        LoginInfoBean me = BackendAccounts.register(server, asking);
        LoginInfoBean partner = BackendAccounts.register(server, asked);
        // Sends the request straight through the backend, from the first account to the second's
        // phone, so no screen is involved.
        BackendAccounts.post(server, "v2/couple/CreateCouple/create_work", me.getToken(), "targetPhone", partner.getMobilephone());
        // Logging in the asked account makes the app act as the side that answers.
        BackendAccounts.logIn(partner);
        return partner;
    }

    private JsonObject row(LoginInfoBean user) throws Exception {
        // Returns only the first couple row and expects the list to be non-empty; in these tests
        // each account has a single couple row.
        return BackendAccounts.post(server, "v2/couple/GetListCouple", user.getToken()).getAsJsonArray().get(0).getAsJsonObject();
    }
}
