// Part of the stand-in for androidx.media3.exoplayer.ExoPlayer (Media3 is not served by the
// registry): the Player members the app calls, over android.media.MediaPlayer.
package androidx.media3.exoplayer;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.datasource.RawResourceDataSource;
import androidx.media3.exoplayer.source.MediaSource;
import java.util.ArrayList;
import java.util.List;

final class ExoPlayerImpl implements ExoPlayer {
  private final Context context;
  private final List<Listener> listeners = new ArrayList<>();
  private MediaPlayer mediaPlayer;
  private MediaItem mediaItem;
  private Surface surface;
  private boolean playWhenReady;
  private int repeatMode = REPEAT_MODE_OFF;
  private float volume = 1f;
  private int state = STATE_IDLE;

  ExoPlayerImpl(Context context) {
    this.context = context;
  }

  @Override
  public void addListener(Listener listener) {
    listeners.add(listener);
  }

  @Override
  public void removeListener(Listener listener) {
    listeners.remove(listener);
  }

  @Override
  public void setMediaItem(MediaItem mediaItem) {
    this.mediaItem = mediaItem;
    releasePlayer();
    setState(STATE_IDLE);
  }

  @Override
  public void setMediaSource(MediaSource mediaSource) {
    setMediaItem(mediaSource.getMediaItem());
  }

  @Override
  public void prepare() {
    if (mediaItem == null || mediaPlayer != null) {
      return;
    }
    MediaPlayer player = new MediaPlayer();
    mediaPlayer = player;
    try {
      Uri uri = mediaItem.uri;
      if (RawResourceDataSource.RAW_RESOURCE_SCHEME.equals(uri.getScheme())) {
        int id = Integer.parseInt(uri.getLastPathSegment());
        try (AssetFileDescriptor fd = context.getResources().openRawResourceFd(id)) {
          player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
        }
      } else {
        player.setDataSource(context, uri);
      }
    } catch (Exception e) {
      fail(e, 0);
      return;
    }
    player.setLooping(repeatMode != REPEAT_MODE_OFF);
    player.setVolume(volume, volume);
    if (surface != null) {
      player.setSurface(surface);
    }
    player.setOnPreparedListener(mp -> {
      if (mp != mediaPlayer) {
        return;
      }
      setState(STATE_READY);
      if (playWhenReady) {
        mp.start();
      }
    });
    player.setOnCompletionListener(mp -> {
      if (mp == mediaPlayer && repeatMode == REPEAT_MODE_OFF) {
        setState(STATE_ENDED);
      }
    });
    player.setOnErrorListener((mp, what, extra) -> {
      if (mp == mediaPlayer) {
        fail(null, what);
      }
      return true;
    });
    setState(STATE_BUFFERING);
    player.prepareAsync();
  }

  @Override
  public void play() {
    setPlayWhenReady(true);
  }

  @Override
  public void pause() {
    setPlayWhenReady(false);
  }

  @Override
  public void stop() {
    releasePlayer();
    setState(STATE_IDLE);
  }

  @Override
  public void release() {
    releasePlayer();
    listeners.clear();
    state = STATE_IDLE;
  }

  @Override
  public void setPlayWhenReady(boolean playWhenReady) {
    this.playWhenReady = playWhenReady;
    if (mediaPlayer != null && state == STATE_READY) {
      if (playWhenReady) {
        mediaPlayer.start();
      } else if (mediaPlayer.isPlaying()) {
        mediaPlayer.pause();
      }
    }
  }

  @Override
  public boolean getPlayWhenReady() {
    return playWhenReady;
  }

  @Override
  public void setRepeatMode(int repeatMode) {
    this.repeatMode = repeatMode;
    if (mediaPlayer != null) {
      mediaPlayer.setLooping(repeatMode != REPEAT_MODE_OFF);
    }
  }

  @Override
  public int getRepeatMode() {
    return repeatMode;
  }

  @Override
  public void setVolume(float volume) {
    this.volume = volume;
    if (mediaPlayer != null) {
      mediaPlayer.setVolume(volume, volume);
    }
  }

  @Override
  public float getVolume() {
    return volume;
  }

  @Override
  public int getPlaybackState() {
    return state;
  }

  @Override
  public void setVideoSurface(Surface surface) {
    this.surface = surface;
    if (mediaPlayer != null) {
      mediaPlayer.setSurface(surface);
    }
  }

  private void releasePlayer() {
    if (mediaPlayer != null) {
      MediaPlayer old = mediaPlayer;
      mediaPlayer = null;
      old.release();
    }
  }

  private void fail(Exception cause, int code) {
    releasePlayer();
    PlaybackException error = new PlaybackException("Playback failed", cause, code);
    setState(STATE_IDLE);
    for (Listener l : new ArrayList<>(listeners)) {
      l.onPlayerError(error);
    }
  }

  private void setState(int newState) {
    if (state == newState) {
      return;
    }
    state = newState;
    for (Listener l : new ArrayList<>(listeners)) {
      l.onPlaybackStateChanged(newState);
    }
  }
}
