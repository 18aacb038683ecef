/*
 * Drives the lot-drawing flow against a local BackendServer: QianDetailActivity fetches lot 0,
 * records the draw day under last_qian_0 and caches the lot under cache_qian0, and the lots page
 * and share screen then read that kept state. Both tests call drawLot first, because the other
 * screens depend on the stored draw. setUp and tearDown remove last_qian_0 so a draw from another
 * test cannot satisfy the checks.
 */
package com.qualazo.qualazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.Qian;
import com.qualazo.qualazo.fragment.QianDetailPage;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.DataCache2;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import cn.sharesdk.framework.ShareSDK;
import common.LocaleUtils;
import jewelry.StandInJewelry;

/**
 * The lot QianActivity opens QianDetailActivity for (its draw, qian_type_tag = page) comes from the backend, is
 * kept for the day, and the lots page then shows it as drawn.
 */
@RunWith(RobolectricTestRunner.class)
public class QianDetailActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start();
        ApiClient.setBackend(server.url());
        MmkvPrefs.remove(QualaZoApplication.appContext, "last_qian_0");
    }

    @After
    public void tearDown() {
        MmkvPrefs.remove(QualaZoApplication.appContext, "last_qian_0");
        ApiClient.setBackend(null);
        server.close();
    }

    /** Draws lot 0 on QianDetailActivity; returns today's start once the draw is kept. */
    private static long drawLot() {
        // qian_type_tag picks the page, here 0; the activity is only set up, since the test
        // follows the draw through stored state.
        Robolectric.buildActivity(QianDetailActivity.class, new Intent().putExtra("qian_type_tag", 0)).setup();
        // Start of the current day in milliseconds; the draw counts as kept when last_qian_0
        // equals it.
        long today = LocaleUtils.getDayStart(null).getTimeInMillis();
        // Pumps in 50 ms steps at most 100 times, about five seconds, until the kept day matches;
        // on timeout the loop just ends, and only the first test asserts the stored day itself.
        for (int i = 0; i < 100 && MmkvPrefs.getLong(QualaZoApplication.appContext, "last_qian_0", 0L) != today; i++) {
            StandInJewelry.pump(50);
        }
        return today;
    }

    @Test
    public void drawnLotIsFetchedKeptForTheDayAndShown() {
        long today = drawLot();
        assertEquals(today, MmkvPrefs.getLong(QualaZoApplication.appContext, "last_qian_0", 0L));
        // The cached lot object is what later screens read for the drawn lot.
        Qian lot = (Qian) DataCache2.get(QualaZoApplication.appContext).getAsObject("cache_qian0");
        assertNotNull(lot);
        assertTrue(lot.getQianName().startsWith("Lot "));
        assertTrue("page 0 is the love lot (the server's type is one-based)", lot.getQianDetail().endsWith(" time for love."));

        // the lots page shows page 0 as drawn today
        QianActivity qian = Robolectric.buildActivity(QianActivity.class).setup().get();
        // The pager's pages are tagged by position, so page 0 is found by its tag.
        ViewPager pager = qian.findViewById(R.id.qian_content_viewpager);
        assertTrue(pager.findViewWithTag(0) instanceof QianDetailPage);
        assertEquals(View.VISIBLE, qian.getTopRightIcon().getVisibility());
    }

    /** The drawn lot's share screen (QianShareActivity reads the lot QianDetailActivity kept) shares its card as a picture. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void drawnLotIsSharedAsAPicture() {
        drawLot();
        // Forgets shares recorded earlier, so the check below sees only this click's share.
        ShareSDK.clearSentShares();
        QianShareActivity share = Robolectric.buildActivity(QianShareActivity.class, new Intent().putExtra("qian_type_tag", 0)).setup().get();
        // Runs posted view work before the card's text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) share.findViewById(R.id.qian_type_name_tv)).getText().toString().startsWith("Lot "));
        share.findViewById(R.id.common_share_wechat_iv).performClick();
        // The helper from ShareStepActivityTest checks that the shared picture is of the
        // share_content_layout card; the phone-size qualifiers give that card a real size to draw.
        ShareStepActivityTest.assertSharedPictureOf(share.findViewById(R.id.share_content_layout));
    }
}
