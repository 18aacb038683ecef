/*
 * Drives AboutActivity and OpinionFeedbackActivity against a local BackendServer that each case
 * starts and points ApiClient at. Update cases set the server's update answer and click the
 * version row. They then wait with BackendAccounts.await for a toast or an AppUpdateDialog,
 * because the answer arrives off the main thread. One download case first uploads a small package
 * to the server and expects an install intent; the other names a file the server lacks and expects
 * the network-error toast. The feedback case registers and logs in an account before its screen
 * opens.
 */
package com.qualazo.qualazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.qualazo.qualazo.BackendAccounts;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.utils.ApiClient;

import android.app.Dialog;
import android.content.Intent;
import java.io.InputStream;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.robolectric.RuntimeEnvironment;
import android.widget.TextView;
import com.qualazo.qualazo.widget.AppUpdateDialog;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.shadows.ShadowDialog;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import backend.BackendServer;

/** The about screen's update check and the feedback form, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = BackendAccounts.NATIVE_LOADERS)
public class AboutActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The login MMKV kept from another test is cleared, so each case starts logged out.
        BackendAccounts.forgetLogin();
        server = new BackendServer().start();
        ApiClient.setBackend(server.url());
    }

    @After
    public void tearDown() {
        ApiClient.setBackend(null);
        server.close();
        // The login is cleared after the case as well as before, so the feedback case's saved
        // account does not reach the next test.
        BackendAccounts.forgetLogin();
    }

    @Test
    public void updateCheckSaysNoUpdateWhenBackendOffersNone() throws Exception {
        // The update answer holds only need_update false, with no text, url or version.
        server.setAppUpdate(Collections.singletonMap("need_update", false));
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.version_tv)).getText().toString()); // the manifest's
        activity.findViewById(R.id.version_update_rl).performClick();
        String expected = activity.getString(R.string.no_need_update);
        // await idles the main looper until the toast text matches, for up to 20 s; if the wait
        // runs out, the assert after it reports the actual text.
        BackendAccounts.await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateCheckOffersTheBackendsUpdate() throws Exception {
        Map<String, Object> update = new HashMap<>();
        update.put("need_update", true);
        // txt and en_txt hold the same text, so the content check passes whichever one the app
        // picks for the test's locale.
        update.put("txt", "Faster pairing");
        update.put("en_txt", "Faster pairing");
        update.put("url", "http://127.0.0.1/app.apk");
        update.put("lastest_version", "9.9.9");
        server.setAppUpdate(update);
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        activity.findViewById(R.id.version_update_rl).performClick();
        // The dialog only appears once the check's answer is back, so its content is read after
        // this wait.
        BackendAccounts.await(() -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AppUpdateDialog);
        assertEquals("Faster pairing", ((TextView) dialog.findViewById(R.id.app_download_dialog_content)).getText().toString());
    }

    /** The dialog downloads the offered package and, on "Download success", hands it to the installer. */
    @Test
    public void updateDownloadsThePackageAndInstallsIt() throws Exception {
        // Gets an upload token from the server, then posts a multipart form (key, token, file) to
        // the server's root so that app.apk exists there; the four bytes start with 'P', which the
        // last assert reads back.
        String token = BackendAccounts.post(server, "v2/qiniu/getToken", null).getAsJsonObject().get("upToken").getAsString();
        new OkHttpClient().newCall(new Request.Builder().url(server.url()).post(new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("key", "app.apk").addFormDataPart("token", token)
                .addFormDataPart("file", "app.apk", RequestBody.create(new byte[]{'P', 'K', 3, 4})).build()).build()).execute().close();
        Map<String, Object> update = new HashMap<>();
        update.put("need_update", true);
        // The update url names the uploaded key under the server's own url, so the download comes
        // from the same local server.
        update.put("url", server.url() + "app.apk");
        update.put("lastest_version", "9.9.9");
        server.setAppUpdate(update);
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        activity.findViewById(R.id.version_update_rl).performClick();
        BackendAccounts.await(() -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog);
        TextView confirm = ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm);
        confirm.performClick();
        // The confirm button's text changing to the install label marks the end of the download,
        // so the wait keys on that label rather than on a toast.
        BackendAccounts.await(() -> activity.getString(R.string.install_app).equals(confirm.getText().toString()));
        // The install intent is read from the application's shadow, not from the activity's.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The saved file's name carries the offered lastest_version, 9.9.9 here, so changing that
        // value changes this expected name.
        assertEquals("lumora9.9.9.apk", install.getData().getLastPathSegment());
        // Reading the first byte through the content resolver shows the saved file holds the
        // uploaded bytes.
        try (InputStream apk = activity.getContentResolver().openInputStream(install.getData())) { // still there for the installer
            assertEquals('P', apk.read());
        }
    }

    /** A package the server does not have (404) is a failed download: the network error shows and nothing is installed. */
    @Test
    public void updateOfAMissingPackageFailsAndInstallsNothing() throws Exception {
        Map<String, Object> update = new HashMap<>();
        update.put("need_update", true);
        update.put("url", server.url() + "missing.apk");
        update.put("lastest_version", "9.9.8");
        server.setAppUpdate(update);
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        activity.findViewById(R.id.version_update_rl).performClick();
        BackendAccounts.await(() -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        String error = activity.getString(R.string.error_net), success = activity.getString(R.string.download_success);
        // Waiting for either toast lets a wrong success end the wait quickly, and the asserts
        // below then report it.
        BackendAccounts.await(() -> error.equals(ShadowToast.getTextOfLatestToast()) || success.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        // No activity was started from the application, so no installer intent went out.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void feedbackIsRefusedEmptyThenSentAndScreenCloses() throws Exception {
        // Feedback needs a signed-in user: the account is registered over HTTP and its login
        // answer is saved as the app saves one.
        BackendAccounts.logIn(BackendAccounts.register(server, "8613300133000"));
        OpinionFeedbackActivity activity = Robolectric.buildActivity(OpinionFeedbackActivity.class).setup().get();

        activity.findViewById(R.id.top_bar_right_tv).performClick();
        assertEquals(activity.getString(R.string.please_input_feedback), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Without moving the clock past 1 s, the second tap would be dropped and the screen would
        // never finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)); // the submit button ignores taps 1 s apart

        ((EditText) activity.findViewById(R.id.opinion_et)).setText("The clasp is loose");
        ((EditText) activity.findViewById(R.id.contact_way_et)).setText("me@example.org");
        activity.findViewById(R.id.top_bar_right_tv).performClick();
        // Sending runs asynchronously; the screen finishing shows the backend accepted it, and the
        // thanks toast is checked after.
        BackendAccounts.await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.thanks_for_your_feedback_), ShadowToast.getTextOfLatestToast());
    }
}
