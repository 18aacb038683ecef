/*
 * Installs packages into Robolectric's package manager and registers the app's listener service in
 * secure settings, then opens AppNotificationsActivity. The first case turns on the master switch
 * through the list's first row when it is off. It then checks which packages are listed and that
 * clicking a row stores that package name as a JSON array in MMKV. The second case grants the
 * install permission while install requests are disallowed and expects the unknown-sources
 * settings page for this package. An @After hook clears the loader's static cache so the next case
 * reads its own packages.
 */
package com.qualazo.qualazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.adapter.AppNotifyAdapter;
import com.qualazo.qualazo.bean.holderBean.AppNotifyBean;
import com.qualazo.qualazo.controller.AppNotifyLoader;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.NotifyRemindSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Installed apps are listed (system apps only when known messengers) and the ones chosen for forwarding are stored. */
@RunWith(RobolectricTestRunner.class)
public class AppNotificationsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sleeps and then idles each round, so results posted from other threads get run; 10 rounds
     * give about half a second.
     */
    private static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The screen's loader keeps the installed apps for 12 hours in a static field: each case reads the ones it installs. */
    @After
    public void forgetInstalledApps() throws Exception {
        // setAccessible lets the test write the field whatever its access, and null clears the
        // cached list.
        Field cached = AppNotifyLoader.class.getDeclaredField("cachedPackages");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    /** A click through ButterKnife's debouncing listener, which re-enables clicks from the main looper. */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void appChosenForForwardingIsStoredAndSystemAppsAreNotListed() throws Exception {
        // Each pair is a package name and a system flag: a plain app, a system app under a known
        // messenger name, and an unknown system app.
        for (String[] p : new String[][]{{"com.example.chat", "0"}, {"com.tencent.mm", "1"}, {"com.example.sys", "1"}}) {
            PackageInfo info = new PackageInfo();
            info.packageName = p[0];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = p[0];
            info.applicationInfo.flags = p[1].equals("1") ? ApplicationInfo.FLAG_SYSTEM : 0;
            info.applicationInfo.nonLocalizedLabel = p[0];
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        // Writes this app's listener service, as package/class, into the secure setting Android
        // keeps enabled notification listeners in.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/com.qualazo.qualazo.service.AppNotifyRemindService");
        shadowOf(Looper.getMainLooper()).idle();
        AppNotificationsActivity screen = Robolectric.buildActivity(AppNotificationsActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.notify_app_rclv);
        idle(10);
        // Row 0 is the master switch, not an app; it is clicked only when the stored setting is
        // off, since a click toggles it.
        if (!NotifyRemindSettings.loadAppNotifySettings(app).isNotifySwitch()) {
            click(list.getChildAt(0).findViewById(R.id.notify_switch_click_item));
        }
        idle(20);
        assertTrue(NotifyRemindSettings.loadAppNotifySettings(app).isNotifySwitch());

        StringBuilder listed = new StringBuilder();
        for (AppNotifyBean bean : ((AppNotifyAdapter) list.getAdapter()).getItems()) listed.append(bean.getPackageName()).append(' ');
        assertTrue(listed.toString(), listed.toString().contains("com.example.chat ") && listed.toString().contains("com.tencent.mm "));
        assertFalse(listed.toString(), listed.toString().contains("com.example.sys"));
        assertFalse(listed.toString(), listed.toString().contains(app.getPackageName()));
        View chat = null;
        // Starts at 1 to skip the switch row and matches rows by the shown label, which was set to
        // the package name.
        for (int i = 1; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.notify_app_name);
            if (name.getText().toString().equals("com.example.chat")) chat = list.getChildAt(i);
        }
        click(chat);
        assertTrue(((CheckBox) chat.findViewById(R.id.notify_app_switch_cb)).isChecked());
        // The stored value is a JSON array of the chosen package names; with one choice it holds
        // just that name.
        assertEquals("[\"com.example.chat\"]", MmkvPrefs.getString(app, AppNotificationsActivity.APP_NOTIFY_REMIND_PACKAGES, ""));
    }

    /** The install permission is granted with the app, but installs stay off until the user allows them: the screen opens that switch. */
    @Test
    public void installsNotAllowedOpenTheUnknownSourcesPage() {
        shadowOf(app).grantPermissions(Manifest.permission.REQUEST_INSTALL_PACKAGES);
        // The permission is granted but install requests are disallowed, which is the state in
        // which the screen should send the user to settings.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        AppNotificationsActivity screen = Robolectric.buildActivity(AppNotificationsActivity.class).setup().get();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertTrue(String.valueOf(next), next != null && Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES.equals(next.getAction()));
        // The settings page is opened for this app, named by a package: URI.
        assertEquals("package:" + app.getPackageName(), next.getDataString());
    }
}
