/*
 * Runs MessageActivity in Robolectric against a local BackendServer that holds messages for a
 * freshly registered account. setUp stores two messages, one without a link and one with a shop
 * link, before logging in, so each test opens on a known list. The list adapter is wrapped for
 * header views: messages() unwraps it, and title() inflates a row to read its title. Tests idle
 * the main looper past the delayed first fetch and poll until the count settles. They then act on
 * rows and check both the screen and the server.
 */
package com.qualazo.qualazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qualazo.qualazo.BackendAccounts;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.LoginInfoBean;
import com.qualazo.qualazo.utils.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The message centre lists the backend's messages (which makes them read), opens one's link (signed) or downloads its package, and deletes one. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = BackendAccounts.NATIVE_LOADERS)
public class MessageActivityTest {
    private BackendServer server;
    private LoginInfoBean me;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start();
        ApiClient.setBackend(server.url());
        // Registration gives the user id the server files messages under and the token used for
        // direct server calls.
        me = BackendAccounts.register(server, "13800000061");
        server.putMessage(me.getUser_id(), message("Old news", ""));
        // The list shows this later message at row 0 and Old news at row 1.
        server.putMessage(me.getUser_id(), message("A gift waits", "https://shop.example/gift"));
        BackendAccounts.logIn(me);
        BackendAccounts.online();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Builds a message body with the title, a content of the title plus an exclamation mark, and
     * the link.
     */
    private static Map<String, Object> message(String title, String url) {
        Map<String, Object> m = new HashMap<>();
        m.put("title", title);
        m.put("content", title + "!");
        m.put("jump_url", url);
        return m;
    }

    private static ListAdapter messages(ListView list) {
        // getAdapter returns the header wrapper. Counts and positions come from the wrapped
        // adapter so that header rows do not shift them.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static String title(ListView list, int i) {
        // Inflates row i with no recycled view and reads its title text.
        return ((TextView) messages(list).getView(i, null, list).findViewById(R.id.message_title_tv)).getText().toString();
    }

    @Test
    public void listsOpensAndDeletesMessages() throws Exception {
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.message_list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));   // the first page is asked for after 400 ms
        BackendAccounts.await(() -> messages(list).getCount() == 2);
        assertEquals(2, messages(list).getCount());
        assertEquals("A gift waits", title(list, 0));
        assertEquals("Old news", title(list, 1));
        assertEquals("listed, they are read: the home's badge clears", 0, BackendAccounts.post(server, "v2/Message/Checknew",
                me.getToken()).getAsJsonObject().get("unread_message_count").getAsInt());

        messages(list).getView(0, null, list).findViewById(R.id.see_tv).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The link opens with a sign query parameter appended to the stored URL.
        assertTrue(web.getStringExtra("mUrl").startsWith("https://shop.example/gift?sign="));

        View row = messages(list).getView(1, null, list);
        // Calls the long-click listener directly with the row view and its id, as a long press
        // would.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 1, messages(list).getItemId(1));   // a long press on the row
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_sure_tv).performClick();
        BackendAccounts.await(() -> messages(list).getCount() == 1);
        assertEquals(1, messages(list).getCount());
        assertEquals("A gift waits", title(list, 0));
        // GetList on the server confirms the delete happened there too, not only in the adapter.
        assertEquals(1, BackendAccounts.post(server, "v2/Message/GetList", me.getToken())
                .getAsJsonObject().get("message_count").getAsInt());
    }

    /** A delete the backend refuses (the session ended meanwhile) leaves no "deleting" toast repeating. */
    @Test
    public void aRefusedDeleteStopsTheDeletingToast() throws Exception {
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.message_list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        BackendAccounts.await(() -> messages(list).getCount() == 2);
        BackendAccounts.post(server, "v2/user/logout", me.getToken());   // the backend now answers errorCode 1001

        View row = messages(list).getView(1, null, list);
        list.getOnItemLongClickListener().onItemLongClick(list, row, 1, messages(list).getItemId(1));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_sure_tv).performClick();
        // Waits until the loading dialog exists and has been dismissed. The null check first keeps
        // the wait from failing before the request starts.
        BackendAccounts.await(() -> MessageActivity.getLoadingDialog(activity) != null
                && !MessageActivity.getLoadingDialog(activity).isShowing());
        assertNotNull("the toast was started for the request", MessageActivity.getLoadingDialog(activity));
        assertFalse("the toast stops with the answer", MessageActivity.getLoadingDialog(activity).isShowing());
        // The refused delete keeps both rows in the list.
        assertEquals(2, messages(list).getCount());
    }

    @Test
    public void anApkMessageDownloadsThePackageAndOffersToInstallIt() throws Exception {
        // Gets an upload token and posts a multipart form to the server's root, which stores a
        // four-byte body under the key app.apk.
        String token = BackendAccounts.post(server, "v2/qiniu/getToken", null).getAsJsonObject().get("upToken").getAsString();
        new OkHttpClient().newCall(new Request.Builder().url(server.url()).post(new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("key", "app.apk").addFormDataPart("token", token)
                .addFormDataPart("file", "app.apk", RequestBody.create(new byte[]{'P', 'K', 3, 4})).build()).build()).execute().close();
        // A third message links to the uploaded file on the same server, so its see button
        // downloads rather than opening a web page.
        server.putMessage(me.getUser_id(), message("New app", server.url() + "app.apk"));
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.message_list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        BackendAccounts.await(() -> messages(list).getCount() == 3);
        assertEquals("New app", title(list, 0));

        messages(list).getView(0, null, list).findViewById(R.id.see_tv).performClick();
        String success = activity.getString(R.string.download_success);
        // The success toast marks the end of the download. The notification check below looks for
        // one titled with the same string.
        BackendAccounts.await(() -> success.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(success, ShadowToast.getTextOfLatestToast());
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue("the install notification is up", shadowOf(nm).getAllNotifications().stream()
                .anyMatch(n -> success.equals(n.extras.getString(Notification.EXTRA_TITLE))));
    }
}
