/*
 * Checks that two things reach a StandInJewelry connected through PairedJewelry as setting frames:
 * a notification posted under this app's own package and fed to AppNotifyRemindService, and
 * phone-state broadcasts. Each test connects first; afterwards the call-reminder preferences are
 * cleared and the pairing is forgotten along with the login key. Payloads are read back from
 * jewelry.settings by settings type, and StandInJewelry.pump lets queued frames arrive. Digits
 * hidden in notification text are built from zero-width characters.
 */
package com.qualazo.qualazo.receiver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.CallRemindSetActivity;
import com.qualazo.qualazo.bean.CallRemindContact;
import com.qualazo.qualazo.service.AppNotifyRemindService;
import com.qualazo.qualazo.activity.PairedJewelry;
import com.qualazo.qualazo.utils.MmkvPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import app.jewelry.JewelryState;
import jewelry.StandInJewelry;

/** A notification of this app (listener service) and an incoming call (PHONE_STATE receiver) reach the jewelry. */
@RunWith(RobolectricTestRunner.class)
public class RelayToJewelryTest {
    /**
     * Keys into jewelry.settings and the second argument of framesOf.
     */
    private static final int ALERT = 2, CALL = 4;   // settings types the stand-in keeps
    private Context context;
    private StandInJewelry jewelry;

    @Before
    public void connect() {
        context = QualaZoApplication.appContext;
        MmkvPrefs.put(context, "user_login", true);
        // Connects a named jewelry at a fixed address; the returned object keeps the frames sent
        // to it for the assertions.
        jewelry = PairedJewelry.connect("TWO61", "AA:BB:CC:DD:EE:07");
    }

    @After
    public void forget() throws Exception {
        for (String k : new String[]{CallRemindSetActivity.allCallSwitchKey, CallRemindSetActivity.allCallFlashKey,
                CallRemindSetActivity.allContactSwitchKey,
                CallRemindSetActivity.importantContactSwitchKey, CallRemindSetActivity.importantContactDataKey}) {
            MmkvPrefs.remove(context, k);
        }
        // Forgets the pairing along with the login key set in connect.
        PairedJewelry.forget("user_login");
    }

    /** Digits as the zero-width characters the sender hides in the text (0 = U+200B ... 9 = U+202F). */
    private static String hidden(String digits) {
        // Index i holds the character for digit i. For example, "47" gives zw[4] then zw[7]. Any
        // character outside '0' to '9' makes c - '0' fall outside the array and throws.
        String[] zw = {"\u200b", "\u200c", "\u200d", "\u200e", "\u200f", "\u202a", "\u202c", "\u2060", "\ufeff", "\u202f"};
        StringBuilder sb = new StringBuilder();
        for (char c : digits.toCharArray()) sb.append(zw[c - '0']);
        return sb.toString();
    }

    private void post(AppNotifyRemindService listener, String title, String text) {
        // Built on channel "push" and wrapped as a post from this app's own package, with the
        // current uid, pid and user.
        Notification n = new Notification.Builder(context, "push").setContentTitle(title).setContentText(text).build();
        listener.onNotificationPosted(new StatusBarNotification(context.getPackageName(), context.getPackageName(), 1, null,
                Process.myUid(), Process.myPid(), n, Process.myUserHandle(), null, System.currentTimeMillis()));
        StandInJewelry.pump(600);   // the listener drops posts closer than 500 ms
    }

    @Test
    public void notificationWithHiddenColourVibratesTheJewelry() {
        // Created and connected as the system would do before delivering posts.
        AppNotifyRemindService listener = Robolectric.buildService(AppNotifyRemindService.class).create().get();
        listener.onListenerConnected();
        // colour 255,000,128 and mode 2 (a long vibration, 0x80); the title ends in the push's flag
        post(listener, "Miss you" + hidden("4711"), "Come home soon" + hidden("2550001282"));
        // The expected bytes put the mode first, then red, green and blue.
        assertArrayEquals(new byte[]{(byte) 0x80, (byte) 0xFF, 0, (byte) 0x80}, jewelry.settings.get(ALERT));

        // the same flag again (e.g. the push already vibrated for it) is not relayed twice
        jewelry.settings.remove(ALERT);
        // The title carries the same hidden digits 4711, but the colour differs. The repeated flag
        // alone must keep the post from being relayed.
        post(listener, "Miss you" + hidden("4711"), "Come home soon" + hidden("0000002551"));
        assertNull(jewelry.settings.get(ALERT));
    }

    private void callState(int state, String number) {
        // The shadow call state and number are set before the broadcast, so the receiver sees the
        // same number in both places.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setCallState(state, number);
        context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        // Gives the frame time to reach the jewelry before the assertions.
        StandInJewelry.pump(300);
    }

    @Test
    public void ringingCallFlashesItsColourAndHangingUpClosesIt() {
        MmkvPrefs.put(context, CallRemindSetActivity.allCallFlashKey, "GREEN");
        callState(TelephonyManager.CALL_STATE_RINGING, "13800000001");
        // GREEN yields 6, 0, 0xFF, 0, the same bytes the step test describes as 6 s, green.
        assertArrayEquals(new byte[]{6, 0, (byte) 0xFF, 0}, jewelry.settings.get(CALL));

        callState(TelephonyManager.CALL_STATE_IDLE, "");
        // Hanging up sends 0xFF in the first byte with the same colour, and exactly two CALL
        // frames went out in all.
        assertArrayEquals("the closing command", new byte[]{(byte) 0xFF, 0, (byte) 0xFF, 0}, jewelry.settings.get(CALL));
        assertEquals(2, jewelry.framesOf(2, CALL).size());
    }

    @Test
    public void hangingUpClosesTheFlashSentThoughAllContactsHaveAnotherColour() {
        MmkvPrefs.put(context, CallRemindSetActivity.allCallFlashKey, "GREEN");
        MmkvPrefs.put(context, CallRemindSetActivity.allContactSwitchKey, true);   // red by default
        callState(TelephonyManager.CALL_STATE_RINGING, "13800000001");
        // Although the all-contacts switch is on, the ringing call still flashes the all-call
        // green, and the close below must carry that same green.
        assertArrayEquals(new byte[]{6, 0, (byte) 0xFF, 0}, jewelry.settings.get(CALL));

        callState(TelephonyManager.CALL_STATE_IDLE, "");
        assertArrayEquals("the closing command", new byte[]{(byte) 0xFF, 0, (byte) 0xFF, 0}, jewelry.settings.get(CALL));
    }

    @Test
    public void callAfterOneEndedWithTheJewelryAwayFlashesAgain() {
        MmkvPrefs.put(context, CallRemindSetActivity.allCallFlashKey, "GREEN");
        callState(TelephonyManager.CALL_STATE_RINGING, "13800000001");
        JewelryState.getInstance().setConnectState(1);   // the link is lost, as on a drop, before the hang-up
        callState(TelephonyManager.CALL_STATE_IDLE, "");

        JewelryState.getInstance().setConnectState(2);   // back
        // Cleared so the assertion can only pass on a frame sent for this new call.
        jewelry.settings.remove(CALL);
        callState(TelephonyManager.CALL_STATE_RINGING, "13800000001");
        // A call that ended while the link was lost must not keep the next call from flashing.
        assertArrayEquals("the next call flashes", new byte[]{6, 0, (byte) 0xFF, 0}, jewelry.settings.get(CALL));
        callState(TelephonyManager.CALL_STATE_IDLE, "");
    }

    @Test
    public void onlyImportantContactsFlashWithTheirOwnColour() {
        // All-call flashing is off and important contacts are on, so only listed numbers may
        // flash.
        MmkvPrefs.put(context, CallRemindSetActivity.allCallSwitchKey, false);
        MmkvPrefs.put(context, CallRemindSetActivity.importantContactSwitchKey, true);
        // The list is stored as JSON. The listed number carries a +86 prefix that the ringing
        // number lacks, so the match must hold without that prefix.
        MmkvPrefs.put(context, CallRemindSetActivity.importantContactDataKey, new Gson().toJson(Collections.singletonList(
                new CallRemindContact("+8613800000002", 0, "Mum", "YELLOW", 0))));

        callState(TelephonyManager.CALL_STATE_RINGING, "13900000009");
        assertNull("a number not on the list does not flash", jewelry.settings.get(CALL));
        callState(TelephonyManager.CALL_STATE_IDLE, "");

        callState(TelephonyManager.CALL_STATE_RINGING, "13800000002");
        // YELLOW yields 0xFF, 0xFF, 0 after the leading 6.
        assertArrayEquals(new byte[]{6, (byte) 0xFF, (byte) 0xFF, 0}, jewelry.settings.get(CALL));
        callState(TelephonyManager.CALL_STATE_IDLE, "");
    }
}
