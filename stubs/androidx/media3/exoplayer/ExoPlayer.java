// Stand-in for androidx.media3.exoplayer.ExoPlayer (Media3 is not served by the registry): the
// player the app builds; this one plays through the platform's MediaPlayer.
package androidx.media3.exoplayer;

import android.content.Context;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.source.MediaSource;

public interface ExoPlayer extends Player {
  void setMediaSource(MediaSource mediaSource);

  final class Builder {
    private final Context context;

    public Builder(Context context) {
      this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public ExoPlayer build() {
      return new ExoPlayerImpl(context);
    }
  }
}
