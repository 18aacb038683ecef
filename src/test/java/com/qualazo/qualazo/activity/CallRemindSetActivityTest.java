/*
 * Drives the call-reminder settings screen, and the contact picker it opens, under Robolectric.
 * The test flips the reminder switch, sets the scope to important contacts, picks one contact
 * served by the Contacts provider and hands the picker's result back to the settings screen. idle,
 * click and tap let this path run through main-looper work and real touch events. The final check
 * is on the string stored under importantContactDataKey.
 */
package com.qualazo.qualazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.NotifyRemindSettings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The call reminder's switch and scope are stored; important contacts are picked from the phone's contacts. */
@RunWith(RobolectricTestRunner.class)
public class CallRemindSetActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The phone's contacts: one person with a number. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Every query gets one row with these six values in this order, whatever the projection. A
         * projection without exactly six columns makes addRow throw.
         */
        @Override public Cursor query(Uri uri, String[] projection, String sel, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            // The number has a plus, spaces and a dash; the test later expects it stored as bare
            // digits.
            c.addRow(new Object[]{"Anna", "+86 138-0000-1234", 0, 7, "Anna", 1});
            return c;
        }
        /**
         * The write methods are not used here and report nothing changed.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Sleeps between looper idles so that work from other threads can post to the main looper and
     * then run. 20 rounds allow about one second.
     */
    private static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A click through ButterKnife's debouncing listener, which re-enables clicks from the main looper. */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(RecyclerView list, View row) {
        // Sends a down and an up 5 px inside the row's top-left corner, 50 ms apart, well under
        // the long-press timeout. Listeners that watch the list's touch events see these, which a
        // performClick on the row would skip.
        long t = SystemClock.uptimeMillis();
        float x = row.getLeft() + 5, y = row.getTop() + 5;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void importantContactPickedFromPhoneContactsIsStored() throws Exception {
        // All four permissions are granted up front, so no permission request interrupts the flow.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        // The provider is registered under the contacts authority before any screen queries it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        CallRemindSetActivity screen = Robolectric.buildActivity(CallRemindSetActivity.class).setup().get();
        // The starting state is not fixed, so the check is that one click flips whatever was
        // stored.
        boolean wasOn = NotifyRemindSettings.loadCallSettings(app).isNotifySwitch();
        click(screen.findViewById(R.id.notify_switch_click_item));
        assertEquals(!wasOn, NotifyRemindSettings.loadCallSettings(app).isNotifySwitch());

        // scope: important contacts only, then "+" opens the picker for up to 3
        click(screen.findViewById(R.id.important_contact_fl));
        // Each default is the opposite of the expected value, so either assertion fails if its key
        // was never written.
        assertTrue(MmkvPrefs.getBoolean(app, CallRemindSetActivity.importantContactSwitchKey, false));
        assertFalse(MmkvPrefs.getBoolean(app, CallRemindSetActivity.allCallSwitchKey, true));
        click(screen.findViewById(R.id.important_contact_fl_2));
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ContactsActivityForCall.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(3, pick.intent.getIntExtra("allowAddCount", 0));

        // The picker is built from the very intent the settings screen sent, so it sees the same
        // allowAddCount.
        ContactsActivityForCall picker = Robolectric.buildActivity(ContactsActivityForCall.class, pick.intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.contact_main_rv);
        // idle(20) gives the contact load up to a second to post its rows. measure and layout are
        // then called by hand so that the list creates child views.
        idle(20);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals("a header and the contact", 2, list.getAdapter().getItemCount());
        // Child 1 is the contact; child 0 is the header.
        tap(list, list.getChildAt(1));
        // The right top-bar button confirms the pick, finishes the picker and leaves its result
        // intent.
        click(picker.findViewById(R.id.top_bar_right_tv));
        assertTrue(picker.isFinishing());
        Intent chosen = shadowOf(picker).getResultIntent();

        // Delivers the picker's result intent to the settings screen with result code 0, as if the
        // picker had returned.
        shadowOf(screen).receiveResult(pick.intent, 0, chosen);
        String stored = MmkvPrefs.getString(app, CallRemindSetActivity.importantContactDataKey, "");
        // The stored text must hold the name and the number as digits only: +86 138-0000-1234
        // becomes 8613800001234. Its format is otherwise not checked.
        assertTrue(stored, stored.contains("8613800001234") && stored.contains("Anna"));
    }
}
