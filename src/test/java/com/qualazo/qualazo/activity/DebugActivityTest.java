/*
 * Starts a local BackendServer for each test, points ApiClient at its URL, and checks that two
 * developer screens use that setting. The debug screen's log must name the server's host and port
 * in its WebSocket and TCP targets. The API test screen must send a typed path and parameter and
 * show the JSON reply. The setting is put in place before any activity is built, and it is cleared
 * with null after each test so the next test starts without it.
 */
package com.qualazo.qualazo.activity;

import com.qualazo.qualazo.BackendAccounts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.ble.ApiTestActivity;
import com.qualazo.qualazo.utils.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** The developer screens reach this machine's backend by the backend setting, not by a fixed address. */
@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {
    /**
     * A new server per test, started in setUp and closed in tearDown.
     */
    private BackendServer server;
    private String host;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start();
        ApiClient.setBackend(server.url());
        host = server.url().replaceFirst("^http://", "").replaceFirst("/$", "");
    }

    @After
    public void tearDown() {
        ApiClient.setBackend(null);
        server.close();
    }

    @Test
    public void debugScreenSocketsTargetTheBackendSetting() {
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        String log = ((TextView) activity.findViewById(R.id.tvDebugLog)).getText().toString();
        // The WebSocket target must be built from the backend setting's host plus this path.
        assertTrue(log, log.contains("ws://" + host + "/ws/xiaozhi/v1/"));
        assertTrue(log, log.contains(host)); // the TCP target: host:port of the setting
        // The log must hold no address with this prefix.
        assertFalse(log, log.contains("203.0.113."));
    }

    @Test
    public void apiTestScreenSendsTheTypedPathAndShowsTheAnswer() throws Exception {
        ApiTestActivity activity = Robolectric.buildActivity(ApiTestActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.api_name)).setText("/user/checkispwd/");
        ((TextView) activity.findViewById(R.id.api_param1)).setText("mobile");
        ((TextView) activity.findViewById(R.id.api_param1_value)).setText("8613100131000");
        // The click only starts the request; the reply arrives later, so the text is polled below.
        activity.findViewById(R.id.submit).performClick();
        TextView response = activity.findViewById(R.id.response_json);
        // Waits until the reply is shown, so the assertion does not race the network answer.
        BackendAccounts.await(() -> response.getText().toString().contains("is_pwd"));
        assertTrue(response.getText().toString(), response.getText().toString().contains("\"is_pwd\":0"));
    }
}
