/*
 * Drives FakeCallActivity under Robolectric through a whole fake call and checks both its views
 * and the MediaPlayer it holds. Before each test, three raw recordings are registered with the
 * shadow media player so that preparing them succeeds. Every click is followed by idling the main
 * looper so that listeners and prepare callbacks have run before anything is asserted. The player
 * is read from the activity's private field. The first test expects one player object to move from
 * the ring sound to the answer voice and then stop.
 */
package com.qualazo.qualazo.activity.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;

/** The fake incoming call rings, is answered with the chosen style's recorded voice, and is hung up. */
@RunWith(RobolectricTestRunner.class)
public class FakeCallActivityTest {
    private final Context app = QualaZoApplication.appContext;

    /**
     * Builds the android.resource URI for a raw id. The same URI goes through
     * DataSource.toDataSource both when media info is registered and when a player's source is
     * compared, so the two sides are equal.
     */
    private Uri raw(int id) {
        return Uri.parse("android.resource://" + app.getPackageName() + "/" + id);
    }

    @Before
    public void sounds() {
        // MediaInfo(3000, 0) gives each sound a 3000 ms duration and no preparation delay, so
        // prepare completes at once. The shadow player does not accept a data source it has no
        // media info for.
        for (int id : new int[]{2131886085, 2131886086, 2131886087}) {   // the recorded voices, by their raw ids
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, raw(id)), new ShadowMediaPlayer.MediaInfo(3000, 0));
        }
    }

    private static void click(FakeCallActivity a, int id) {
        a.findViewById(id).performClick();
        // Idling runs the work the click posted to the main thread, so the caller's next
        // assertions see its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MediaPlayer player(FakeCallActivity a) throws Exception {
        // Reads the player that is current at the moment of the call. Callers that expect the
        // activity to have swapped players must call this again rather than keep an old reference.
        Field f = FakeCallActivity.class.getDeclaredField("mediaPlayer");
        f.setAccessible(true);
        return (MediaPlayer) f.get(a);
    }

    @Test
    public void ringAnswerWithTheChosenVoiceAndHangUp() throws Exception {
        FakeCallActivity call = Robolectric.buildActivity(FakeCallActivity.class).setup().get();
        // Picking this title changes the caller name that the ring screen shows.
        click(call, R.id.fake_call_embarrass_title);
        assertEquals("表妹", ((TextView) call.findViewById(R.id.fake_call_ring_name)).getText().toString());

        // The phone icon starts the ring: the ring layout and its answer button show, and the
        // player is already playing a ring recording.
        click(call, R.id.fake_call_phone_iv);
        assertEquals(View.VISIBLE, call.findViewById(R.id.fake_call_ring_cl).getVisibility());
        assertEquals(View.VISIBLE, call.findViewById(R.id.fake_call_ring_answer_cl).getVisibility());
        // The player is fetched once here. The later checks rely on the same object being reused
        // for the answer voice and for the hang-up.
        MediaPlayer mp = player(call);
        assertEquals(DataSource.toDataSource(app, raw(2131886087)), shadowOf(mp).getDataSource());
        assertTrue(mp.isPlaying());

        // Answering hides the answer button, shows the hang-up control, and re-targets the same
        // player to a second recording, which keeps playing.
        click(call, R.id.fake_call_ring_answer_cl);
        assertEquals(View.VISIBLE, call.findViewById(R.id.fake_call_answer_cancel_cl).getVisibility());
        assertEquals(View.GONE, call.findViewById(R.id.fake_call_ring_answer_cl).getVisibility());
        assertEquals(DataSource.toDataSource(app, raw(2131886086)), shadowOf(mp).getDataSource());
        assertTrue(mp.isPlaying());

        // Hanging up hides the whole ring layout and leaves the player stopped.
        click(call, R.id.fake_call_answer_cancel_cl);
        assertEquals(View.GONE, call.findViewById(R.id.fake_call_ring_cl).getVisibility());
        assertEquals(false, mp.isPlaying());
    }

    /** A ring refused before its sound is ready stays silent, and the next ring can be answered before it sounds. */
    @Test
    public void ringRefusedWhileLoadingStaysSilent() throws Exception {
        // Registers the ring sound with a 500 ms preparation delay, so it is still loading when
        // the ring is refused right after the tap.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, raw(R.raw.fake_call_ring)), new ShadowMediaPlayer.MediaInfo(3000, 500));
        FakeCallActivity call = Robolectric.buildActivity(FakeCallActivity.class).setup().get();
        // With EMULATE, a call made in the wrong player state goes through the shadow's error
        // handling instead of being silently ignored.
        shadowOf(player(call)).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);   // as on a phone
        click(call, R.id.fake_call_phone_iv);
        click(call, R.id.fake_call_ring_cancel_tv);
        // Idling for one second passes the 500 ms preparation. A late onPrepared would have
        // started the refused ring here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse("the refused ring sounds", player(call).isPlaying());

        // The second ring is answered straight away, before its sound has prepared. The player is
        // read again, and it must be playing the answer recording.
        click(call, R.id.fake_call_phone_iv);
        click(call, R.id.fake_call_ring_answer_cl);
        assertEquals(DataSource.toDataSource(app, raw(R.raw.fake_call_answer_danger)), shadowOf(player(call)).getDataSource());
        assertTrue(player(call).isPlaying());
    }
}
