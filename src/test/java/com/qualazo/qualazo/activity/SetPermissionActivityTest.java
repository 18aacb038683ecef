/*
 * Checks the phone-setup screen and the app's web pages under Robolectric, with ApiClient pointed
 * at a local address before each test and reset after it. The setup tests grant notification
 * permissions before building the activity, so resume starts the keep-alive service. They then lay
 * out the permission list by hand and click its rows or its footer. The web tests build
 * WebViewActivity and WebActivity from intents, find the WebView with webViewIn, and call the page
 * bridges webClose and webShare directly; the share tests use PicturedWebActivity so that a
 * capture exists.
 */
package com.qualazo.qualazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.utils.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.sharesdk.framework.ShareSDK;

/** Phone setup starts keep-alive once notifications are allowed and opens its guides; help and web screens. */
@RunWith(RobolectricTestRunner.class)
public class SetPermissionActivityTest {

    @Before
    public void setUp() {
        // Help URLs are built on this base, and the help test checks the loaded address against
        // it.
        ApiClient.setBackend("http://127.0.0.1:8080/");
    }

    @After
    public void tearDown() {
        // Null puts ApiClient back on its default backend so that later tests are not affected.
        ApiClient.setBackend(null);
    }

    /**
     * Depth-first search of the view tree that returns the first WebView found, or null if there
     * is none.
     */
    private static WebView webViewIn(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webViewIn(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    @Test
    public void notificationsAllowedStartKeepAliveAndFooterOpensListenerGuide() {
        Application app = (Application) QualaZoApplication.appContext;
        // Granted before setup so that the activity's resume already sees notifications allowed
        // and starts the service.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.FOREGROUND_SERVICE_CONNECTED_DEVICE);
        SetPermissionActivity activity = Robolectric.buildActivity(SetPermissionActivity.class).setup().get();

        // Takes the first service start the application recorded.
        Intent service = shadowOf(app).getNextStartedService();
        assertNotNull("keep-alive starts on resume", service);
        assertEquals("com.qualazo.qualazo.service.KeepAliveService", service.getComponent().getClassName());
        assertEquals("jewconnect_service_keep_alive", service.getAction());

        View list = activity.findViewById(R.id.permission_list_rv);
        // The list builds its rows only once it is measured and laid out; the 8000 px height
        // leaves room down to the footer.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        list.findViewById(R.id.tvImport).performClick(); // the footer under the rows
        // The footer opens a confirmation dialog, and the guide starts from its sure button.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_sure_tv).performClick();
        assertEquals(NotificationListenerGuideActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Location is on (always so from Android 12) and drawing over other apps is not allowed: tapping the Bluetooth row asks for the Bluetooth permissions, not for the location page. */
    @Test
    public void bluetoothRowAsksForBluetoothPermissionsWhileLocationIsOn() {
        Application app = (Application) QualaZoApplication.appContext;
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.FOREGROUND_SERVICE_CONNECTED_DEVICE);
        SetPermissionActivity activity = Robolectric.buildActivity(SetPermissionActivity.class).setup().get();
        // Empties the queue of activities started during setup, so the next read sees only what
        // the row click starts.
        while (shadowOf(activity).getNextStartedActivity() != null) { }

        View list = activity.findViewById(R.id.permission_list_rv);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        ((ViewGroup) list).getChildAt(0).findViewById(R.id.permission_set_cl).performClick(); // the Bluetooth row
        // Lets the click's posted work run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the permission request opens", next);
        assertNotEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, next.getAction());
        // The permission request is matched by the prefix of the utility library's helper
        // activity; the message prints the actual class name if it differs.
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().startsWith("com.blankj.utilcode.util.UtilsTransActivity"));
    }

    @Test
    public void helpPageLoadsFromTheBackendSettingAndUnsafeUrlIsRefused() {
        // getHelpUrl builds on the backend set in setUp, so the loaded URL must start with that
        // base.
        Intent help = new Intent(QualaZoApplication.appContext, WebViewActivity.class).putExtra("mUrl", ApiClient.getHelpUrl(1));
        Activity web = Robolectric.buildActivity(WebViewActivity.class, help).setup().get();
        String loaded = shadowOf(webViewIn(web.getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("http://127.0.0.1:8080/"));

        // A javascript: URL is expected not to load; instead the activity is already finishing
        // after setup.
        Intent bad = new Intent(QualaZoApplication.appContext, WebViewActivity.class).putExtra("mUrl", "javascript:alert(1)");
        assertTrue(Robolectric.buildActivity(WebViewActivity.class, bad).setup().get().isFinishing());
    }

    @Test
    public void tokenPageCarriesParAndItsCloseBridgeClosesIt() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // With the flag true, a par query parameter is appended to the page address, as the check
        // below expects.
        WebActivity.startWithToken(from, "http://www.shop.example/", true);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue(next.getStringExtra("web_url_tag").startsWith("http://www.shop.example/?par="));

        WebActivity web = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        assertFalse(web.isFinishing());
        web.webClose(); // the page's "qualazo.webClose()"
        // The finish after webClose is checked only once the main looper has run its posted work.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.isFinishing());
        // Control case: a help screen that nothing closes stays open after setup.
        assertFalse(Robolectric.buildActivity(HelpHelpActivity.class).setup().get().isFinishing());
    }

    /** Robolectric's WebView leaves its frame to a provider that does nothing, so it stays 0x0 and its capture is null: this page gives the picture a phone's would. */
    public static class PicturedWebActivity extends WebActivity {
        @Override
        public Bitmap captureWebView() {
            // A fixed non-empty 320 × 400 picture, so the share path gets a real capture instead
            // of null.
            return Bitmap.createBitmap(320, 400, Bitmap.Config.ARGB_8888);
        }
    }

    /** The page's "qualazo.webShare()" comes on the WebView's bridge thread, not the main one: the share sheet still opens. */
    @Test
    public void shareBridgeOpensTheShareSheet() throws Exception {
        Intent page = new Intent(QualaZoApplication.appContext, PicturedWebActivity.class).putExtra("web_url_tag", "http://www.shop.example/");
        WebActivity web = Robolectric.buildActivity(PicturedWebActivity.class, page).setup().get();
        // A one-element array lets the lambda hand back a failure, since a captured local must be
        // effectively final.
        Throwable[] failed = new Throwable[1];
        // Runs on a thread named like the WebView's bridge thread; any error thrown there is kept
        // instead of being lost with the thread.
        Thread bridge = new Thread(() -> {
            try {
                web.webShare();
            } catch (Throwable t) {
                failed[0] = t;
            }
        }, "JavaBridge");
        bridge.start();
        // join makes the failure slot and any posted work visible before the main looper is idled.
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();
        // If the bridge call failed, the message shows the thrown error.
        assertNull(String.valueOf(failed[0]), failed[0]);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Once the page has loaded, its share sends the page's address, not an empty link. */
    @Test
    public void pageShareSendsThePageAddress() {
        Intent page = new Intent(QualaZoApplication.appContext, PicturedWebActivity.class).putExtra("web_url_tag", "http://www.shop.example/");
        WebActivity web = Robolectric.buildActivity(PicturedWebActivity.class, page).setup().get();
        WebView view = webViewIn(web.getWindow().getDecorView());
        // Calling onPageFinished directly replays the end of a load, after which the share is
        // expected to use the page address.
        shadowOf(view).getWebViewClient().onPageFinished(view, "http://www.shop.example/");
        // Clears earlier recorded shares so that getLastShare can only return this one.
        ShareSDK.clearSentShares();
        web.webShare();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog option with this id sends the share whose url is checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wechar_comment).performClick();
        assertEquals("http://www.shop.example/", ShareSDK.getLastShare().values.get("url"));
    }
}
