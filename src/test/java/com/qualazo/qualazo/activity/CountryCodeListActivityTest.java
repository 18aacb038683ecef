/*
 * Tests the dial-code picker by typing into its search box and advancing the main looper past the
 * typing delay. The ListView adapter's items are dial-code strings, so the tests check those. A
 * pick must finish the screen with result 0, a country_code extra and the same code in MmkvPrefs.
 * Clearing the search must bring back every row.
 */
package com.qualazo.qualazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.utils.MmkvPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** The dial-code picker filters the list from assets/countries.json; a pick returns and stores its code. */
@RunWith(RobolectricTestRunner.class)
public class CountryCodeListActivityTest {

    /**
     * Sets the query, then advances the looper's clock 100 ms past the search's wait, so the
     * filter has run by the time the caller reads the adapter.
     */
    private static void search(CountryCodeListActivity activity, String query) {
        ((EditText) activity.findViewById(R.id.country_code_search_et)).setText(query);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the search waits 400 ms for typing to stop
    }

    @Test
    public void searchAndPickReturnsCodeAndStoresIt() {
        // Removed first, so a stored 81 can only come from this pick.
        MmkvPrefs.remove(QualaZoApplication.appContext, "country_code");
        CountryCodeListActivity activity = Robolectric.buildActivity(CountryCodeListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.country_code_lv);

        search(activity, "japan");
        // Japan matches one row, and the adapter item is its code, 81, not the country name.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("81", list.getAdapter().getItem(0));
        shadowOf(list).performItemClick(0);

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(0, shadow.getResultCode());
        assertEquals("81", shadow.getResultIntent().getStringExtra("country_code"));
        assertEquals("81", MmkvPrefs.getString(activity, "country_code", null));
    }

    @Test
    public void searchByCodeDropsHeadersAndClearingRestoresThem() {
        CountryCodeListActivity activity = Robolectric.buildActivity(CountryCodeListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.country_code_lv);
        // The full count, headers included, taken before any search.
        int all = list.getAdapter().getCount();

        search(activity, "380");
        // Searching by code, 380, leaves one row: the header rows are not in the filtered result.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("380", list.getAdapter().getItem(0));

        // Clearing empties the query, which goes through the same wait before the list is
        // restored.
        activity.findViewById(R.id.country_code_clear_iv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(all, list.getAdapter().getCount());
        // Clearing must not close the screen the way a pick does.
        assertFalse(activity.isFinishing());
    }

    /** The five names the list pins at its top are in the data, with their codes; Germany and France are listed too. */
    @Test
    public void pinnedRowsAndOtherCountriesHaveCodes() {
        CountryCodeListActivity activity = Robolectric.buildActivity(CountryCodeListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.country_code_lv);
        // The codes of the pinned rows, in the order expected at positions 0 to 4.
        String[] pinned = {"86", "852", "886", "853", "39"};
        for (int i = 0; i < pinned.length; i++) {
            assertEquals(pinned[i], list.getAdapter().getItem(i));
        }
        // Each search replaces the previous query, so "france" is filtered from the full list, not
        // from the germany result.
        search(activity, "germany");
        assertEquals("49", list.getAdapter().getItem(0));
        search(activity, "france");
        assertEquals("33", list.getAdapter().getItem(0));
    }
}
