/*
 * Plays bundled raw audio in response to event-bus events, using one MediaPlayer created in
 * onCreate and released in onDestroy. Each play handler first installs a completion listener that
 * decides what happens at track end: restart for a loop, or stop the service. It then picks a
 * track index from MMKV preferences and calls playMusic. Stop handlers pause and reset the player
 * and stop the service. onDestroy posts E_MUSIC_PLAY_DESTROY and unregisters the subscriptions.
 */
package com.qualazo.qualazo.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventBus;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.MusicIndexBean;
import com.qualazo.qualazo.utils.MmkvPrefs;

import java.io.IOException;

import app.jewelry.JewelryUtils;

public class BrightMusicPlayService extends Service implements SubscriberListener {
    private MediaPlayer mediaPlayer;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registers the @EventInject methods below with the event bus. They run on the UI thread,
        // as TaskType.UI requests.
        InjectUtils.injectOnlyEvent(this);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mediaPlayer){
            mediaPlayer.release();
        }
        EventBus.onPostReceived("E_MUSIC_PLAY_DESTROY", null);
        InjectUtils.injectUnregisterListenerAll(this);
    }

    @EventInject(eventType = "E_MUSIC_PLAY_PLAY", runThread = TaskType.UI)
    public void musicPlay(EventData eventData){
        // Looping is done by restarting the player on completion, not by setLooping.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mediaPlayer.start();
            }
        });
        int music_index = MmkvPrefs.getInt(this, "music_value", 0);
        // The saved track plays only when |color_value| - 1 > 0, that is, an absolute value of at
        // least 2. The default -1 gives 0 and a stored 0 gives -1, so both fall back to index 0,
        // which plays nothing.
        if(Math.abs(MmkvPrefs.getInt(this, "color_value", -1)) - 1 > 0){
            playMusic(music_index);
        }else{
            playMusic(0);
        }
    }

    /**
     * Pauses what is playing and resets the player from any state, so a track still preparing is
     * dropped. Index 0 loads nothing; other indexes start from the prepared callback.
     */
    public void playMusic(int index){
        if(mediaPlayer.isPlaying()){
            mediaPlayer.pause();
        }
        // reset returns the player to idle from any state, and setDataSource needs the idle state.
        mediaPlayer.reset();
        // Index 0 leaves the player idle, which silences it without releasing it.
        if(index != 0){
            try{
                mediaPlayer.setDataSource(this, getMusicRes(index));
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mediaPlayer.start();
                    }
                });
            }catch(IOException e){
                e.printStackTrace();
            }
        }
    }

    private Uri getMusicRes(int index){
        // An index with no case keeps musicRes at 0, so the URI ends in "/0". Index 3, for
        // example, gives the package URI of R.raw.popular.
        int musicRes = 0;
        switch (index){
            case 0:
                break;
            case 1:
                musicRes = R.raw.the_film;
                break;
            case 2:
                musicRes = R.raw.bass;
                break;
            case 3:
                musicRes = R.raw.popular;
                break;
            case 4:
                musicRes = R.raw.pure_music;
                break;
            case 5:
                musicRes = R.raw.vocal;
                break;
            case 6:
                musicRes = R.raw.birthday;
                break;
            case 7:
                musicRes = R.raw.electronic;
                break;
            case 8:
                musicRes = R.raw.love_you;
                break;
            case 9:
                musicRes = R.raw.iphone_ring;
                break;
            case 10:
                musicRes = R.raw.fake_call_ring;
                break;
        }
        return Uri.parse("android.resource://" + getPackageName() + "/" + musicRes);
    }

    @EventInject(eventType = "E_MUSIC_PLAY_ONCE", runThread = TaskType.UI)
    public void musicPlayOnce(EventData eventData){
        // The payload must be a MusicIndexBean; any other EventData type throws ClassCastException
        // here.
        MusicIndexBean musicIndexBean = (MusicIndexBean)eventData;
        // Plays through once, then resets the player and stops the service instead of looping.
        mediaPlayer.setOnCompletionListener(mp -> {
            mediaPlayer.reset();
            stopSelf();
        });
        playMusic(musicIndexBean.getMusic_index());
    }

    @EventInject(eventType = "E_MUSIC_PLAY_PLAY_PART", runThread = TaskType.UI)
    public void musicPlayPart(EventData eventData){
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mediaPlayer.start();
            }
        });
        int music_part_index = MmkvPrefs.getInt(this, "music_part_value", 0);
        if(Math.abs(MmkvPrefs.getInt(this, "color_value", -1)) - 1 > 0){
            // Applies the same color_value gate as musicPlay. Part index 1 is redirected to track
            // 6 (R.raw.birthday), while other part indexes play directly; for example, 3 plays
            // R.raw.popular.
            if(music_part_index == 1){
                playMusic(6);
            }else {
                playMusic(music_part_index);
            }
        }else{
            playMusic(0);
        }
    }

    @EventInject(eventType = "E_MUSIC_PLAY_START", runThread = TaskType.UI)
    public void musicPlayStart(EventData eventData){
        // E_MUSIC_PLAY_END is posted before reset and stopSelf, once for each finished track.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                EventBus.onPostReceived("E_MUSIC_PLAY_END", null);
                mediaPlayer.reset();
                stopSelf();
            }
        });
        int music_index = MmkvPrefs.getInt(this, "music_value", 0);
        if(Math.abs(MmkvPrefs.getInt(this, "color_value", -1)) - 1 > 0){
            playMusic(music_index);
        }else{
            playMusic(0);
        }
    }

    @EventInject(eventType = "E_MUSIC_PLAY_START_PART", runThread = TaskType.UI)
    public void musicPlayStartPart(EventData eventData){
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                EventBus.onPostReceived("E_MUSIC_PLAY_END", null);
                mediaPlayer.reset();
                stopSelf();
            }
        });
        int music_part_index = MmkvPrefs.getInt(this, "music_part_value", 0);
        if(Math.abs(MmkvPrefs.getInt(this, "color_value", -1)) - 1 > 0){
            if(music_part_index == 1){
                playMusic(6);
            }else{
                playMusic(music_part_index);
            }
        }else{
            playMusic(0);
        }
    }

    @EventInject(eventType = "E_MUSIC_PLAY_STOP_BY_JEW", runThread = TaskType.UI)
    public void musicPlayStop(EventData eventData){
        // Returns unless JewelryUtils.isCurrentTwo33To35 is true. In that case nothing is posted
        // and the service keeps running.
        if (!JewelryUtils.isCurrentTwo33To35()){
            return;
        }
        EventBus.onPostReceived("E_MUSIC_PLAY_END", null);
        try{
            // Pause and reset run only while the player is playing; stopSelf runs either way.
            if(mediaPlayer.isPlaying()){
                mediaPlayer.pause();
                mediaPlayer.reset();
            }
        }catch(IllegalStateException e){
            e.printStackTrace();
        }
        stopSelf();
    }

    @EventInject(eventType = "E_MUSIC_PLAY_STOP", runThread = TaskType.UI)
    public void musicStop(EventData eventData){
        try{
            if(mediaPlayer.isPlaying()){
                mediaPlayer.pause();
                mediaPlayer.reset();
            }
        }catch(IllegalStateException e){
            e.printStackTrace();
        }
        stopSelf();
    }

    @Override
    public void onEventException(String eventType, EventData data, Throwable t) {

    }
}
