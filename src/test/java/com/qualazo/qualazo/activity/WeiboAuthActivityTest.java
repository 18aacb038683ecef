/*
 * Links Weibo through WeiboAuthActivity against a local backend. setUp clears any stored login and
 * Weibo token, registers and logs in a fresh account and keeps its token, and tearDown undoes the
 * same state. The test opens the sign-in dialog and feeds its WebView client a redirect carrying
 * an access token. It then checks the token in local prefs and in the backend's safe index, and
 * checks the preview the screen loads.
 */
package com.qualazo.qualazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.qualazo.qualazo.BackendAccounts;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.R;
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

import backend.BackendServer;

/** Linking Weibo: the sign-in page's redirect gives a token that is kept and sent to the backend, which answers the preview. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = BackendAccounts.NATIVE_LOADERS)
public class WeiboAuthActivityTest {
    private BackendServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        // Cleared first so that a login or token left by another test can't change which layout
        // appears.
        BackendAccounts.forgetLogin();
        MmkvPrefs.remove(QualaZoApplication.appContext, "weibo_token");
        server = new BackendServer().start();
        ApiClient.setBackend(server.url());
        BackendAccounts.logIn(BackendAccounts.register(server, "8613200132000"));
        // Kept for safeIndex, which queries the backend as this account.
        token = QualaZoApplication.currentOwner.getToken();
    }

    @After
    public void tearDown() {
        ApiClient.setBackend(null);
        server.close();
        BackendAccounts.forgetLogin();
        MmkvPrefs.remove(QualaZoApplication.appContext, "weibo_token");
    }

    private static WebView webViewIn(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        // The loop condition also checks the type, so a view that is not a group ends the search
        // at once and returns null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webViewIn(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    private String safeIndex() {
        try {
            // Returns the raw body of the v3/safe/index response for this account.
            return BackendAccounts.postRaw(server, "v3/safe/index", token);
        } catch (Exception e) {
            // An empty answer makes the following contains check fail, instead of the request's
            // exception escaping.
            return "";
        }
    }

    @Test
    public void signInRedirectStoresTokenAndSendsItToBackend() throws Exception {
        WeiboAuthActivity activity = Robolectric.buildActivity(WeiboAuthActivity.class).setup().get();
        // While nothing is linked, the screen shows its default layout before the auth button is
        // used.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.weibo_default_cl).getVisibility());
        activity.findViewById(R.id.weibo_auth_tv).performClick();

        // the Weibo sign-in page (web flow) ends by redirecting to the registered address
        WebView page = webViewIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The sign-in dialog's page is expected to carry client_id in its URL.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("client_id="));
        // The token travels in the URL fragment after #, and its access_token value wb123 is what
        // is checked in prefs and on the backend.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "https://www.jewelry.example#access_token=wb123&expires_in=2592000&uid=42");
        // Saving the token and the backend call end with the success layout becoming visible, so
        // the test waits for that.
        BackendAccounts.await(() -> activity.findViewById(R.id.weibo_success_ll).getVisibility() == View.VISIBLE);

        assertEquals("wb123", MmkvPrefs.getString(activity, "weibo_token", ""));
        assertTrue(safeIndex().contains("\"access_token\":\"wb123\""));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.weibo_success_ll).getVisibility());
        // the linked account's preview: its name and the post the guard would send
        TextView name = activity.findViewById(R.id.weibo_preview_tv);
        // The preview name arrives from the backend later still, so it is waited for separately.
        BackendAccounts.await(() -> name.getText().length() > 0);
        // Expected to be n followed by the number the account was registered with.
        assertEquals("n8613200132000", name.getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.weibo_preview_des)).getText().toString().contains("@JewelryBrand"));
    }
}
