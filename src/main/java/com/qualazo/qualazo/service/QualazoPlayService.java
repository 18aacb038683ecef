/*
 * Plays the bundled connect sound once per start command and stops the service when playback
 * completes or setup throws. One MediaPlayer is created in onCreate with the completion listener
 * and released in onDestroy.
 */
package com.qualazo.qualazo.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.qualazo.qualazo.R;

public class QualazoPlayService extends Service {
    private MediaPlayer player;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        player = new MediaPlayer();
        player.setOnCompletionListener((p) ->{
            onPlaybackCompleted(p);
        });
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != player){
            player.release();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String uri = "android.resource://" + getPackageName() + "/" + R.raw.qualazo_connect_sound;
        try{
            // reset returns the player to idle, which setDataSource needs. As a result, a start
            // that arrives during playback restarts the sound from the beginning.
            player.reset();
            player.setDataSource(this, Uri.parse(uri));
            player.prepareAsync();
            player.setOnPreparedListener((p) -> {
                onPreparedAsync(p);
            });
        }catch(Exception e){
            e.printStackTrace();
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }


    private void onPreparedAsync(MediaPlayer mp) {
        player.start();
    }

    /**
     * Completion stops the service, and onDestroy then releases the player.
     */
    private void onPlaybackCompleted(MediaPlayer mp){
        stopSelf();
    }
}
