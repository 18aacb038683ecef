/*
 * Robolectric tests of the Me tab against a local BackendServer. setUp registers an account, keeps
 * its token for direct backend calls, and logs in with it. tearDown undoes the language choice,
 * unsets the backend, closes the server and removes the saved login keys. One test checks the
 * store row again after the view is rebuilt. The other follows the language row through
 * LanguageSettingActivity and back, then polls the backend until the device info has arrived.
 */
package com.qualazo.qualazo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.qualazo.qualazo.BackendAccounts;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.LanguageSettingActivity;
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
import org.robolectric.shadows.ShadowActivity;

import backend.BackendServer;
import common.LocaleUtils;

/** The Me tab shows the signed-in user; its language row picks a language that the app takes and reports. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = BackendAccounts.NATIVE_LOADERS)
public class MeFragmentTest {
    private BackendServer server;
    /**
     * The token lets userinfo() ask the backend directly, apart from the app's own requests.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start();
        ApiClient.setBackend(server.url());
        LoginInfoBean info = BackendAccounts.register(server, "8613400134000");
        token = info.getToken();
        BackendAccounts.logIn(info);
    }

    @After
    public void tearDown() {
        LocaleUtils.setApplicationLocales(QualaZoApplication.appContext, "");
        ApiClient.setBackend(null);
        server.close();
        // Removing token and user_login keeps this test's sign-in out of later tests that share
        // the same prefs.
        for (String key : new String[] {"token", "user_login"}) {
            MmkvPrefs.remove(QualaZoApplication.appContext, key);
        }
    }

    /**
     * Any failure gives an empty string, so the polling loop simply tries again instead of ending
     * the test with an exception.
     */
    private String userinfo() {
        try {
            return BackendAccounts.post(server, "v3/user/userinfo", token).toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** With jewelry paired, the store row reads "store" again when the tab's view is made anew (detached and attached). */
    @Test
    public void newViewShowsThePairedStoreRow() {
        // The earlier paired name is kept and written back in the finally block, even when an
        // assertion fails.
        String before = MmkvPrefs.getString(QualaZoApplication.appContext, "paired_jewelry_name", "");
        MmkvPrefs.put(QualaZoApplication.appContext, "paired_jewelry_name", "TWO10");
        try {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            MeFragment me = new MeFragment();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
            String store = host.getString(R.string.qualazo_store);
            assertEquals(store, ((TextView) host.findViewById(R.id.user_item_jewelry_store_tv)).getText().toString());

            // Detaching and attaching with commitNow rebuilds the view, so the second check reads
            // the new view and not the old one.
            host.getSupportFragmentManager().beginTransaction().detach(me).commitNow();
            host.getSupportFragmentManager().beginTransaction().attach(me).commitNow();
            // The looper is idled so any work the fragment posted while making its new view has
            // run before the store row is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(store, ((TextView) me.requireView().findViewById(R.id.user_item_jewelry_store_tv)).getText().toString());
        } finally {
            MmkvPrefs.put(QualaZoApplication.appContext, "paired_jewelry_name", before);
        }
    }

    @Test
    public void showsUserAndLanguageChoiceIsAppliedAndReported() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MeFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // The expected nickname is the registered number with an n in front, as the backend
        // returns for this account.
        assertEquals("n8613400134000", ((TextView) host.findViewById(R.id.setting_nick_name_tv)).getText().toString());

        host.findViewById(R.id.user_item_language_setting).performClick();
        // The click must have started an activity for a result; the returned record holds both the
        // intent and the request code.
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(LanguageSettingActivity.class.getName(), request.intent.getComponent().getClassName());

        // the language screen lists "auto" and res/xml/locales_config: auto, English, 中文, Deutsch, Français
        LanguageSettingActivity languages = Robolectric.buildActivity(LanguageSettingActivity.class, request.intent)
                .setup().get();
        // The list is idled, measured and laid out, so it binds its rows and
        // findViewHolderForAdapterPosition can return one.
        RecyclerView list = languages.findViewById(R.id.language_setting_list_view);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        assertEquals(5, list.getAdapter().getItemCount());
        // Position 2 is the third row, which by the list above is 中文, so the result reads zh,en.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        languages.findViewById(R.id.language_setting_change_button).performClick();
        ShadowActivity shadow = shadowOf(languages);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals("zh,en", result.getStringExtra("LANGUAGE_CHANGE"));

        // the Me tab takes the result: the app language changes, requests carry it (cn 1: Chinese) and the device
        // info goes to the backend
        shadowOf(host).receiveResult(request.intent, Activity.RESULT_OK, result);
        // Up to 200 rounds, each idling the main looper and sleeping 50 ms, about 10 seconds in
        // all; the loop stops early once userinfo shows system_version.
        for (int i = 0; i < 200 && !userinfo().contains("system_version"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("zh", LocaleUtils.getApplicationLocales().get(0).getLanguage());
        // cn is read from the common request params, so every request built after the change
        // carries the new language.
        assertTrue(ApiClient.buildCommonParams(true).getParams().stream()
                .anyMatch(p -> p.getKey().equals("cn") && p.getValue().equals("1")));
        assertTrue(userinfo().contains("system_version"));
    }
}
