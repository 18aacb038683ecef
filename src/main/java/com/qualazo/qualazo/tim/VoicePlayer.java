/*
 * Keeps one MediaPlayer for the whole app and mirrors its state in VoiceRecorder.isPlaying.
 * VoiceMessage reads that flag to choose between stop and play.
 */
package com.qualazo.qualazo.tim;

import android.media.MediaPlayer;

/** Plays one voice message at a time. */
public class VoicePlayer {
    private static final VoicePlayer INSTANCE = new VoicePlayer();
    private MediaPlayer player;

    public static VoicePlayer getInstance() {
        return INSTANCE;
    }

    /** Plays path, stopping any earlier one; done runs when it ends or fails. */
    public void play(String path, Runnable done) {
        stop();
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.setOnCompletionListener(mp -> {
                stop();
                if (done != null) done.run();
            });
            // prepare is synchronous, so the calling thread waits until the file is ready.
            player.prepare();
            player.start();
            // The flag is set only after start succeeds.
            VoiceRecorder.isPlaying = true;
        } catch (Exception e) {
            // On failure, stop clears the flag and frees the half-built player before done runs.
            stop();
            if (done != null) done.run();
        }
    }

    public void stop() {
        VoiceRecorder.isPlaying = false;
        if (player != null) {
            try {
                // stop can throw IllegalStateException when the player never started. It is
                // ignored so that release still runs.
                player.stop();
            } catch (IllegalStateException ignored) {
            }
            player.release();
            player = null;
        }
    }
}
