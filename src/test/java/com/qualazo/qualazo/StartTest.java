/*
 * Checks the first launch under Robolectric. The application object is in place, and
 * WelcomeActivity builds and shows a consent dialog. Confirming the dialog stores a flag in MMKV.
 * Once the main looper's clock passes the fallback timer, the activity starts
 * PasswordLoginActivity and finishes. A background step writes the default home-card order to the
 * database, and the test polls the "init_params_done" flag before counting those rows.
 */
package com.qualazo.qualazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.qualazo.qualazo.activity.PasswordLoginActivity;
import com.qualazo.qualazo.activity.WelcomeActivity;
import com.qualazo.qualazo.bean.CustomOrderBean;
import com.qualazo.qualazo.utils.DbHelper;
import com.qualazo.qualazo.utils.MmkvPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** The application starts, the launch screen asks for consent, writes the card order and routes to login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunAsksConsentThenRoutesToLogin() throws Exception {
        assertTrue(QualaZoApplication.appContext instanceof QualaZoApplication);
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity activity = controller.get();

        // The latest dialog Robolectric recorded during setup is taken as the consent dialog.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertNotNull("the consent dialog shows on first run", consent);
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.custom_middle_confirm_tv).performClick();
        assertTrue(MmkvPrefs.getBoolean(activity, "permission_checked", false));

        // the animation's fallback timer routes on after 2 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(PasswordLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // the default home-card order is written once in the background
        for (int i = 0; i < 200 && !MmkvPrefs.getBoolean(activity, "init_params_done", false); i++) {
            // Polls at most 200 times at 100 ms, about 20 s, and stops early once the flag is set;
            // the row count below runs either way.
            Thread.sleep(100);
        }
        List<CustomOrderBean> orders = DbHelper.getDbUtils().findAll(CustomOrderBean.class);
        // Six group sizes summed, 46 rows in all.
        assertEquals(11 + 11 + 8 + 7 + 5 + 4, orders.size());
    }
}
