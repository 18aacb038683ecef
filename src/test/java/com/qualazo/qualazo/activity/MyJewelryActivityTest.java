/*
 * Checks that MyJewelryActivity opens while the stored paired jewelry name is one its list does
 * not show, and that the list still holds exactly two rows. The pairing key is removed after each
 * test.
 */
package com.qualazo.qualazo.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.ListView;

import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.utils.MmkvPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The old "my jewelry" list opens whatever jewelry is paired. */
@RunWith(RobolectricTestRunner.class)
public class MyJewelryActivityTest {
    private final Context context = QualaZoApplication.appContext;

    @After
    public void forget() {
        // Removed after each test so the stored pairing does not carry into other tests that share
        // MMKV.
        MmkvPrefs.remove(context, "paired_jewelry_name");
    }

    @Test
    public void opensWithAPairedJewelryItDoesNotList() {
        // TOTWOODP is a paired type (index 2) that the two-row list does not show
        MmkvPrefs.put(context, "paired_jewelry_name", "TOTWOODP");
        ActivityController<MyJewelryActivity> screen = Robolectric.buildActivity(MyJewelryActivity.class).setup();
        ListView list = screen.get().findViewById(R.id.my_jewelry_ll);
        assertEquals(2, list.getAdapter().getCount());
        // Takes the controller through pause, stop and destroy so the screen's lifecycle ends
        // inside the test.
        screen.pause().stop().destroy();
    }
}
