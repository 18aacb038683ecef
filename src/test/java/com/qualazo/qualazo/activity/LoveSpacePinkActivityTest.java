/*
 * Exercises the love-space screens against a BackendServer that holds a couple. setUp registers
 * two accounts, creates a couple and has the partner agree, has the partner send one "kiss"
 * signal, then logs in as the first account, goes online and sets the couple's talkId as
 * currentOwner's paired id. Each test builds a screen with Robolectric and waits through
 * BackendAccounts.await for backend data to reach a view before asserting. Some tests then query
 * the backend directly with BackendAccounts.post to confirm what the screen saved or deleted. The
 * single partner signal from setUp is what the counts of 1 and the history rows rely on.
 */
package com.qualazo.qualazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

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

/** The love space shows the couple's week, its certification level, and the partner-period push switch; its signal history. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = BackendAccounts.NATIVE_LOADERS)
public class LoveSpacePinkActivityTest {
    /**
     * Backend for this test, closed in tearDown.
     */
    private BackendServer server;
    /**
     * The account the screens run as, the first of the couple.
     */
    private LoginInfoBean me;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start();
        ApiClient.setBackend(server.url());
        me = BackendAccounts.register(server, "13800000051");
        LoginInfoBean partner = BackendAccounts.register(server, "13800000052");
        // create_work answers with the talkId of the couple request, and the partner agrees by
        // posting that same id.
        String talkId = BackendAccounts.post(server, "v2/couple/CreateCouple/create_work", me.getToken(),
                "targetPhone", partner.getMobilephone()).getAsJsonObject().get("talkId").getAsString();
        BackendAccounts.post(server, "v2/couple/AgreeCouple/agree_work", partner.getToken(), "talkId", talkId);
        // One signal from the partner, so the rank count reads "1" and the history lists it in the
        // receiver block.
        BackendAccounts.post(server, "v3/qualazo/send", partner.getToken(), "content", "kiss");
        BackendAccounts.logIn(me);
        BackendAccounts.online();
        QualaZoApplication.currentOwner.setPairedId(talkId);   // as LoveFragment stores it from qualazo/index_new
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void loveSpaceShowsTheWeekAndOpensThePeriodSwitch() throws Exception {
        LoveSpacePinkActivity space = Robolectric.buildActivity(LoveSpacePinkActivity.class).setup().get();
        TextView count = space.findViewById(R.id.love_space_rank_count_tv);
        // The rank count fills in only after the backend replies, so the test waits until it reads
        // "1", the one signal from setUp.
        BackendAccounts.await(() -> "1".contentEquals(count.getText()));
        assertEquals("1", count.getText().toString());
        // The partner's name as the backend returns it, which includes their number.
        assertTrue(((TextView) space.findViewById(R.id.love_name_tv)).getText().toString().contains("n13800000052"));

        space.findViewById(R.id.love_space_period_cl).performClick();
        shadowOf(Looper.getMainLooper()).idle();   // Butter Knife's click debounce re-arms on the main looper
        Intent next = shadowOf(space).getNextStartedActivity();
        assertEquals(LoveSpaceNotifyStatusActivity.class.getName(), next.getComponent().getClassName());
        // from_type "period_type" tells the notify screen to show the partner-period switch.
        assertEquals("period_type", next.getStringExtra("from_type"));
    }

    /** The backend's "on" replaces the cached "off"; a click turns it off, and the backend keeps it off. */
    @Test
    public void periodPushSwitchIsSavedOnTheBackend() throws Exception {
        // The backend is set to on while the cached preference says off, so the "on" label can
        // only come from the backend's value.
        BackendAccounts.post(server, "v3/menst/setFriendMenstPush", me.getToken(), "is_push_menst", "1");
        MmkvPrefs.put(QualaZoApplication.appContext, "period_notify_status", Boolean.FALSE);
        Intent intent = new Intent(QualaZoApplication.appContext, LoveSpaceNotifyStatusActivity.class)
                .putExtra("from_type", "period_type");
        LoveSpaceNotifyStatusActivity screen = Robolectric.buildActivity(LoveSpaceNotifyStatusActivity.class, intent)
                .setup().get();
        TextView status = screen.findViewById(R.id.love_notify_status_tv);
        String on = getString(R.string.notify_on);
        // Waits until the label shows the notify_on text.
        BackendAccounts.await(() -> on.contentEquals(status.getText()));
        assertEquals(on, status.getText().toString());
        // The checkbox click flips the switch off, and idling the main looper runs the handling
        // the click posted.
        screen.findViewById(R.id.love_notify_status_cb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Polls the backend until is_push_menst reads "0"; a failed request counts as not there
        // yet, so the poll continues.
        BackendAccounts.await(() -> {
            try {
                return "0".equals(BackendAccounts.post(server, "v3/menst/getFriendMenstPush", me.getToken())
                        .getAsJsonObject().get("is_push_menst").getAsString());
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals("0", BackendAccounts.post(server, "v3/menst/getFriendMenstPush", me.getToken())
                .getAsJsonObject().get("is_push_menst").getAsString());
        // The label must follow the switch to the notify_off text.
        assertEquals(getString(R.string.notify_off), status.getText().toString());
    }

    /** One signal reaches certification level 1 (the rank for all days, then the certificate). */
    @Test
    public void certificationShowsTheLevelTheSignalsReach() throws Exception {
        LoveCertificationActivity screen = Robolectric.buildActivity(LoveCertificationActivity.class).setup().get();
        TextView level = screen.findViewById(R.id.certificationCountTv);
        // The expected text is the has_certification string formatted with level 1.
        String expected = getString(R.string.has_certification, 1);
        BackendAccounts.await(() -> expected.contentEquals(level.getText()));
        assertEquals(expected, level.getText().toString());
    }

    /** The signal history opens from the love space; deleting it all empties it on the backend and says so. */
    @Test
    public void historyDeleteAllEmptiesIt() throws Exception {
        LoveSpacePinkActivity space = Robolectric.buildActivity(LoveSpacePinkActivity.class).setup().get();
        TextView count = space.findViewById(R.id.love_space_rank_count_tv);
        BackendAccounts.await(() -> "1".contentEquals(count.getText()));
        space.findViewById(R.id.love_space_qualazo_more).performClick();
        Intent next = shadowOf(space).getNextStartedActivity();
        assertEquals(HistoryTwooActivity.class.getName(), next.getComponent().getClassName());
        HistoryTwooActivity history = Robolectric.buildActivity(HistoryTwooActivity.class, next).setup().get();
        RecyclerView rows = history.findViewById(R.id.history_rv);
        // getData counts only data rows; the wait ends once the partner's one signal is listed.
        BackendAccounts.await(() -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 1);
        assertEquals(1, ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size());

        // The top-right icon asks for confirmation, and the dialog's sure button confirms deleting
        // all signals.
        history.findViewById(R.id.top_bar_right_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_sure_tv).performClick();
        BackendAccounts.await(() -> ShadowToast.showedToast(getString(R.string.delete_success)));

        assertTrue("it says the delete succeeded", ShadowToast.showedToast(getString(R.string.delete_success)));
        assertEquals(0, ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size());
        // After the delete, the backend's own count of signals for this account is 0.
        assertEquals(0, BackendAccounts.post(server, "v3/qualazo/list", me.getToken()).getAsJsonObject().get("xinCount").getAsInt());
    }

    /** A signal held for pairing (nonzero consonance, no partner signal) is still listed when a plain signal follows it. */
    @Test
    public void aSignalWithoutItsPairIsStillListed() throws Exception {
        // A second signal from this account, held for pairing, so the history should show two rows
        // together with the partner's kiss.
        BackendAccounts.post(server, "v3/qualazo/send", me.getToken(), "content", "hug", "consonance", "5");   // newest first: hug, then kiss
        HistoryTwooActivity history = Robolectric.buildActivity(HistoryTwooActivity.class,
                new Intent(QualaZoApplication.appContext, HistoryTwooActivity.class)).setup().get();
        RecyclerView rows = history.findViewById(R.id.history_rv);
        BackendAccounts.await(() -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 2);
        assertEquals("both signals are rows", 2, ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size());
    }

    /**
     * Formats a string resource through the application context, so tests can build expected texts
     * without holding a screen.
     */
    private static String getString(int id, Object... args) {
        return QualaZoApplication.appContext.getString(id, args);
    }

    /** "all records" opens the touch history, which lists the partner's signal in its reply block. */
    @Test
    public void allRecordsOpensTheTouchHistoryWithTheSignal() throws Exception {
        LoveSpacePinkActivity space = Robolectric.buildActivity(LoveSpacePinkActivity.class).setup().get();
        BackendAccounts.await(() -> "1".contentEquals(((TextView) space.findViewById(R.id.love_space_rank_count_tv)).getText()));
        space.findViewById(R.id.love_space_qualazo_more).performClick();
        Intent next = shadowOf(space).getNextStartedActivity();
        assertEquals(HistoryTwooActivity.class.getName(), next.getComponent().getClassName());

        HistoryTwooActivity history = Robolectric.buildActivity(HistoryTwooActivity.class, next).setup().get();
        RecyclerView rows = history.findViewById(R.id.history_rv);
        // The item count includes a header row, so at least 2 means the signal row has arrived.
        BackendAccounts.await(() -> rows.getAdapter().getItemCount() >= 2);   // the header and the signal
        // Measuring and laying out at an exact 1080 by 4000 makes the RecyclerView bind its rows,
        // so a holder exists for position 1, the signal after the header at 0.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        View row = rows.findViewHolderForAdapterPosition(1).itemView;
        // The signal came from the partner, so its receiver block is shown and its send block is
        // gone.
        assertEquals(View.VISIBLE, row.findViewById(R.id.message_receiver_cl).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.message_send_cl).getVisibility());
    }
}
