// Stand-in for androidx.media3.common.Player (Media3 is not served by the registry): the player
// members and constants the app calls, and the listener it implements.
package androidx.media3.common;

import android.view.Surface;

public interface Player {
  int STATE_IDLE = 1;
  int STATE_BUFFERING = 2;
  int STATE_READY = 3;
  int STATE_ENDED = 4;

  int REPEAT_MODE_OFF = 0;
  int REPEAT_MODE_ONE = 1;
  int REPEAT_MODE_ALL = 2;

  /** Receives the player's state changes and errors; every method is optional. */
  interface Listener {
    default void onPlaybackStateChanged(int playbackState) {}

    default void onPlayerError(PlaybackException error) {}
  }

  void addListener(Listener listener);

  void removeListener(Listener listener);

  void setMediaItem(MediaItem mediaItem);

  void prepare();

  void play();

  void pause();

  void stop();

  void release();

  void setPlayWhenReady(boolean playWhenReady);

  boolean getPlayWhenReady();

  void setRepeatMode(int repeatMode);

  int getRepeatMode();

  void setVolume(float volume);

  float getVolume();

  int getPlaybackState();

  /** The surface video frames are drawn on; null detaches it (a player view sets it). */
  void setVideoSurface(Surface surface);
}
