/*
 * Drives the region picker under Robolectric. Each test builds the activity, waits for the country
 * list to be filled off the main thread, then clicks names through pick, which runs queued
 * main-looper work after every click so the next list is ready. The full walk ends with the
 * activity finishing and its result intent carrying all three names. A country with no states ends
 * after one pick, with a different result code.
 */
package com.qualazo.qualazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.qualazo.qualazo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The region picker walks country, state and city from the city asset and returns them. */
@RunWith(RobolectricTestRunner.class)
public class SelectCityActivityTest {

    /** Clicks the row showing name (list position p shows the adapter's row p - 1, after the header). */
    private static void pick(ListView list, String name) {
        // The list wraps its rows with a header, so names are read from the wrapped adapter: its
        // row p - 1 sits at list position p, so the adapter's first row is clicked at position 1.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int p = 1; p <= rows.getCount(); p++) {
            if (name.equals(String.valueOf(rows.getItem(p - 1)))) {
                // performItemClick accepts a null view here; the position and the id are both p.
                list.performItemClick(null, p, p);
                // Runs the click's posted work so that the following list is populated before the
                // next pick reads it.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails the test with the missing name instead of silently clicking nothing.
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void countryStateCityAreReturned() throws Exception {
        SelectCityActivity activity = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        ListView countries = activity.findViewById(R.id.country_lv);
        // Waits at most 500 × 20 ms = 10 s for the adapter to appear, running main-looper tasks
        // each round so the loader's result can be applied.
        for (int i = 0; i < 500 && countries.getAdapter() == null; i++) {   // loaded off the main thread
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        pick(countries, "United States");
        pick(activity.findViewById(R.id.province_lv), "California");
        pick(activity.findViewById(R.id.city_lv), "Los Angeles");

        assertTrue(activity.isFinishing());
        ShadowActivity shadow = shadowOf(activity);
        // The result code the full country, state and city walk is expected to set; the path
        // without states expects 90 instead.
        assertEquals(92, shadow.getResultCode());
        assertEquals("United States", shadow.getResultIntent().getStringExtra("country"));
        assertEquals("California", shadow.getResultIntent().getStringExtra("province"));
        assertEquals("Los Angeles", shadow.getResultIntent().getStringExtra("city"));
    }

    @Test
    public void aCountryWithoutStatesReturnsAtOnce() throws Exception {
        SelectCityActivity activity = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        ListView countries = activity.findViewById(R.id.country_lv);
        for (int i = 0; i < 500 && countries.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        pick(countries, "Japan");
        assertEquals(90, shadowOf(activity).getResultCode());
        assertEquals("Japan", shadowOf(activity).getResultIntent().getStringExtra("country"));
    }
}
