/*
 * Seeds a local backend with one night of sleep segments for a freshly registered, logged-in
 * account. It then opens the statistics screen and waits for its day tab, and then its week tab,
 * to fill in from the server. The test starts the server itself; tearDown resets ApiClient and
 * closes the server.
 */
package com.qualazo.qualazo.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.qualazo.qualazo.BackendAccounts;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.LoginInfoBean;
import com.qualazo.qualazo.utils.ApiClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import backend.BackendServer;

/** The day tab shows last night's sleep as the backend holds it (totals, deep share, awakenings). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = BackendAccounts.NATIVE_LOADERS)
public class SleepStatisticActivityTest {
    private BackendServer server;

    @After
    public void tearDown() {
        ApiClient.setBackend(null);
        // The server is started inside the test, so this close relies on the test having reached
        // that point.
        server.close();
    }

    /**
     * Builds one JSON segment with times in epoch seconds: the end is the start plus minutes × 60,
     * so 60 minutes from t ends at t + 3600.
     */
    private static String segment(long start, int minutes, int status) {
        return "{\"start_time\":" + start + ",\"end_time\":" + (start + minutes * 60L)
                + ",\"continuity_time\":" + minutes + ",\"status\":" + status + "}";
    }

    @Test
    public void lastNightIsShownWithItsTotals() throws Exception {
        server = new BackendServer().start();
        ApiClient.setBackend(server.url());
        BackendAccounts.online();
        LoginInfoBean me = BackendAccounts.register(server, "13800001111");
        BackendAccounts.logIn(me);
        // last night from 00:30: 60 min light, 90 deep, 10 awake, 200 light (as the app uploads the jewelry's data)
        Calendar night = Calendar.getInstance();
        night.set(Calendar.HOUR_OF_DAY, 0);
        night.set(Calendar.MINUTE, 30);
        night.set(Calendar.SECOND, 0);
        // Converted to seconds to match the segment times.
        long t = night.getTimeInMillis() / 1000;
        // The segments are back to back: 3600 s is 60 min, 9000 s is 60 + 90 min, and 9600 s is
        // 150 + 10 min; statuses 2, 3 and 4 are light, deep and awake, as the comment above says.
        String data = "[" + segment(t, 60, 2) + "," + segment(t + 3600, 90, 3) + ","
                + segment(t + 9000, 10, 4) + "," + segment(t + 9600, 200, 2) + "]";
        // Posted as the sleep_data field under this account's token, the way the app uploads it.
        BackendAccounts.post(server, "v3/sleep/save", me.getToken(), "sleep_data", data);

        SleepStatisticActivity screen = Robolectric.buildActivity(SleepStatisticActivity.class).setup().get();
        View noData = screen.findViewById(R.id.sleep_day_no_data);
        TextView awake = screen.findViewById(R.id.sleep_day_awake_tv);
        // The screen fills in only after the backend answers, so the test waits for the awakening
        // count; the one status-4 segment gives "1".
        BackendAccounts.await(() -> awake.getText().toString().equals("1"));

        assertEquals(View.GONE, noData.getVisibility());
        assertEquals("1", awake.getText().toString());
        // 350 min asleep = 5 h 50 min, 90 of them deep (25 %)
        assertEquals("5", ((TextView) screen.findViewById(R.id.sleep_day_hour_tv)).getText().toString());
        assertEquals("50", ((TextView) screen.findViewById(R.id.sleep_day_min_tv)).getText().toString());
        assertEquals("1", ((TextView) screen.findViewById(R.id.sleep_day_deep_hour_tv)).getText().toString());
        assertEquals("30", ((TextView) screen.findViewById(R.id.sleep_day_deep_min_tv)).getText().toString());
        // 90 / 350 is about 25.7 and the screen is expected to show 25%, so the share is cut down,
        // not rounded.
        assertEquals("25%", ((TextView) screen.findViewById(R.id.day_deep_sleep_tv)).getText().toString());

        // the week tab: this week's bar holds the one night, its average the same 5 h 50 min
        screen.findViewById(R.id.sleep_week_tv).performClick();
        View weekNone = screen.findViewById(R.id.sleep_week_none_tv);
        // The week figures also arrive after the click; the none view turning GONE marks them as
        // shown.
        BackendAccounts.await(() -> weekNone.getVisibility() == View.GONE);
        assertEquals("25%", ((TextView) screen.findViewById(R.id.sleep_week_deep_percent)).getText().toString());
        // The average deep time of 1 h 30 min shows 30 in the minutes field.
        assertEquals("30", ((TextView) screen.findViewById(R.id.sleep_week_deep_min_tv)).getText().toString());
    }
}
