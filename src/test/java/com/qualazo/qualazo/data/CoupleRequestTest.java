package com.qualazo.qualazo.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualazo.qualazo.BackendAccounts;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.CoupleRequestInfoActivity;
import com.qualazo.qualazo.activity.SelectCoupleActivity;
import com.qualazo.qualazo.bean.LoginInfoBean;
import com.qualazo.qualazo.utils.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/** C2: a couple request typed in SelectCoupleActivity reaches the backend (through CouplePairing). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = BackendAccounts.NATIVE_LOADERS)
public class CoupleRequestTest {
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
        LoginInfoBean me = BackendAccounts.register(server, "13800000021");
        LoginInfoBean partner = BackendAccounts.register(server, "13800000022");
        BackendAccounts.logIn(me);

        SelectCoupleActivity activity = Robolectric.buildActivity(SelectCoupleActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.phone_et)).setText(partner.getMobilephone());
        activity.findViewById(R.id.submit_btn).performClick();
        Intent next = null;
        for (int i = 0; i < 400 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }

        assertNotNull("the pending request screen opens", next);
        assertEquals(CoupleRequestInfoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        JsonArray partnersList = BackendAccounts.post(server, "v2/couple/GetListCouple", partner.getToken())
                .getAsJsonArray();
        JsonObject request = partnersList.get(0).getAsJsonObject();
        assertEquals("request", request.get("status").getAsString());
        assertEquals(me.getUser_id(), request.get("from").getAsString());
    }
}
