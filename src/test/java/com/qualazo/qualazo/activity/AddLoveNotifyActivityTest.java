/*
 * Each case starts a local BackendServer, marks the network online, registers and logs in a fresh
 * account, and then drives AddLoveNotifyActivity. A save from an intent with from_type "space"
 * should store the reminder on the server, finish the screen and open LoveNotifyListActivity. That
 * list should show a year header row before the reminder. A save after the server has logged the
 * token out should keep the screen, and a blank title should store nothing. Outcomes are checked
 * on the server through defines() as well as on screen.
 */
package com.qualazo.qualazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualazo.qualazo.BackendAccounts;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.CustomItemBean;
import com.qualazo.qualazo.bean.LoginInfoBean;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.widget.StickRecyclerAdapter.ContactItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import backend.BackendServer;

/** A couple reminder is saved on the backend and then listed under its year. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = BackendAccounts.NATIVE_LOADERS)
public class AddLoveNotifyActivityTest {
    private BackendServer server;
    private LoginInfoBean me;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start();
        ApiClient.setBackend(server.url());
        // Gives the active network the internet capability that the app's availability check looks
        // for.
        BackendAccounts.online();
        me = BackendAccounts.register(server, "13800000611");
        BackendAccounts.logIn(me);
    }

    @After
    public void tearDown() {
        ApiClient.setBackend(null);
        server.close();
    }

    private JsonArray defines() throws Exception {
        // Lists the account's reminders straight from the server with the test's own token,
        // without going through the app.
        return BackendAccounts.post(server, "v3/define/listDefine", me.getToken()).getAsJsonArray();
    }

    @Test
    public void reminderIsSavedAndListedUnderItsYear() throws Exception {
        // from_type "space" is the case that opens the list after saving; the empty-title case
        // builds the screen with no extra.
        Intent open = new Intent().putExtra("from_type", "space");
        AddLoveNotifyActivity add = Robolectric.buildActivity(AddLoveNotifyActivity.class,
                open.setClassName("com.qualazo.qualazo", AddLoveNotifyActivity.class.getName())).setup().get();
        ((EditText) add.findViewById(R.id.add_love_title_edittext)).setText("First date");
        add.findViewById(R.id.add_love_save_tv).performClick();
        BackendAccounts.await(add::isFinishing);
        assertTrue(add.isFinishing());

        // The account is new from setUp, so the only stored define is at index 0.
        JsonObject saved = defines().get(0).getAsJsonObject();
        assertEquals("First date", saved.get("title").getAsString());
        // The server returns these as strings; the expected type, date and shock type are what the
        // screen sends when only the title is filled in.
        assertEquals("5", saved.get("define_type").getAsString());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, saved.get("define_time").getAsString());
        assertEquals("long", saved.get("shock_type").getAsString());
        Intent next = shadowOf(add).getNextStartedActivity();
        assertNotNull("saved from the love space, the list opens", next);
        assertEquals(LoveNotifyListActivity.class.getName(), next.getComponent().getClassName());

        LoveNotifyListActivity list = Robolectric.buildActivity(LoveNotifyListActivity.class, next).setup().get();
        RecyclerView rv = list.findViewById(R.id.love_notify_list_rv);
        // Waits for exactly two rows, the header and the one reminder; if the count never reaches
        // 2, the wait runs to its 20 s limit and the asserts fail.
        BackendAccounts.await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        List<ContactItem<CustomItemBean>> rows = ((BaseQuickAdapter) rv.getAdapter()).getData();
        assertEquals(2, rows.size());
        // The header holds the year, the first four characters of today's yyyy-MM-dd string.
        assertEquals("the year's header", today.substring(0, 4), rows.get(0).getHeader());
        assertEquals("First date", rows.get(1).getItem().getTitle());
        // The reminder was made by the logged-in account, so it is marked "my".
        assertEquals("my", rows.get(1).getItem().getCouple());
    }

    /** A save the backend refuses (the session ended meanwhile) says so and keeps the screen with what was typed. */
    @Test
    public void aRefusedSaveKeepsTheScreenAndItsInput() throws Exception {
        Intent open = new Intent().putExtra("from_type", "space");
        AddLoveNotifyActivity add = Robolectric.buildActivity(AddLoveNotifyActivity.class,
                open.setClassName("com.qualazo.qualazo", AddLoveNotifyActivity.class.getName())).setup().get();
        EditText title = add.findViewById(R.id.add_love_title_edittext);
        title.setText("First date");
        BackendAccounts.post(server, "v2/user/logout", me.getToken());   // the backend now answers errorCode 1001
        add.findViewById(R.id.add_love_save_tv).performClick();
        String error = add.getString(R.string.error_net);
        // Waiting for either the error toast or the screen closing lets a wrong outcome end the
        // wait early too.
        BackendAccounts.await(() -> ShadowToast.showedToast(error) || add.isFinishing());

        assertTrue("the failure is shown", ShadowToast.showedToast(error));
        assertFalse("the screen stays", add.isFinishing());
        assertEquals("First date", title.getText().toString());
        // A refused save must not open the list, so no started activity is recorded.
        assertNull("no list opens", shadowOf(add).getNextStartedActivity());
    }

    @Test
    public void emptyTitleIsRefused() throws Exception {
        AddLoveNotifyActivity add = Robolectric.buildActivity(AddLoveNotifyActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.add_love_title_edittext)).setText("   ");
        add.findViewById(R.id.add_love_save_tv).performClick();
        // There is no async result to wait for here: ten rounds of 50 ms sleep and idle give any
        // request time to land before the checks.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(add.isFinishing());
        // Zero defines on the server shows that the whitespace-only title never produced a save.
        assertEquals(0, defines().size());
    }
}
