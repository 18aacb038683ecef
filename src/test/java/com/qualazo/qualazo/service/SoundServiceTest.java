/*
 * Checks that the two sound services each play one bundled track and then stop themselves.
 * Robolectric gives no real decoding, so a media-info provider fixes every track's length and
 * preparation delay. A create listener records each player the service makes, in creation order.
 * Tests start a service, post a play event where one is needed and run the main looper. They then
 * check the player's data source and state, and advance the clock past the track's end to see the
 * service stop.
 */
package com.qualazo.qualazo.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;

import com.jalvovo.framework.event.EventBus;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.MusicIndexBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The sound services play their bundled track once when started, then stop. */
@RunWith(RobolectricTestRunner.class)
public class SoundServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<MediaPlayer> players = new ArrayList<>();

    /** Every bundled track "lasts" one second (no decoder under Robolectric). */
    @Before
    public void tracks() {
        // MediaInfo takes a duration of 1000 ms and a preparation delay of 0, so preparing
        // completes as soon as the looper runs.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Records every player the service creates, so tests read the first one with
        // players.get(0).
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void reset() {
        // Clears the provider and listener, so a later test does not inherit this test's track
        // lengths or player list.
        ShadowMediaPlayer.resetStaticState();
    }

    private DataSource track(int rawId) {
        // Builds the data source from an android.resource URI for the raw id, which is the form
        // compared against the player's data source.
        return DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName() + "/" + rawId));
    }

    @Test
    public void musicScreenPlaysTheChosenTrackOnceThenTheServiceStops() {
        ServiceController<BrightMusicPlayService> service = Robolectric.buildService(BrightMusicPlayService.class,
                new Intent(app, BrightMusicPlayService.class)).create().startCommand(0, 1);
        // Posts the play event with index 3, which the assertion below maps to R.raw.popular.
        EventBus.onPostReceived("E_MUSIC_PLAY_ONCE", new MusicIndexBean(3));
        // Running the looper delivers the event and completes the zero-delay preparation, so the
        // player is already STARTED.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowMediaPlayer player = shadowOf(players.get(0));
        assertEquals(track(R.raw.popular), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

        // Two seconds exceeds the one-second track, so completion fires and the service stops
        // itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue("stopped after one play", shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
    }

    @Test
    public void pairingSoundPlaysItsFixedTrackThenTheServiceStops() {
        ServiceController<QualazoPlayService> service = Robolectric.buildService(QualazoPlayService.class,
                new Intent(app, QualazoPlayService.class)).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowMediaPlayer player = shadowOf(players.get(0));
        assertEquals(track(2131886102), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
    }

    /** A second track picked while the first is still loading is the one that plays. */
    @Test
    public void trackPickedWhileTheLastIsLoadingPlays() {
        // This test alone gives each track a 500 ms preparation delay, so the second pick arrives
        // while the first is still preparing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 500));
        ServiceController<BrightMusicPlayService> service = Robolectric.buildService(BrightMusicPlayService.class,
                new Intent(app, BrightMusicPlayService.class)).create().startCommand(0, 1);
        // EMULATE makes calls in the wrong player state fail as the platform does, where the
        // default lets them pass unnoticed.
        shadowOf(players.get(0)).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);   // as on a phone
        EventBus.onPostReceived("E_MUSIC_PLAY_ONCE", new MusicIndexBean(3));
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.onPostReceived("E_MUSIC_PLAY_ONCE", new MusicIndexBean(5));
        // 600 ms covers the second track's 500 ms preparation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ShadowMediaPlayer player = shadowOf(players.get(0));
        // The same first player now holds index 5's track (R.raw.vocal), so the service switched
        // one player rather than creating another.
        assertEquals(track(R.raw.vocal), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        service.destroy();
    }
}
