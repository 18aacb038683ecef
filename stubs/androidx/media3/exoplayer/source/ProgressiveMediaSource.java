// Stand-in for androidx.media3.exoplayer.source.ProgressiveMediaSource (Media3 is not served by
// the registry): a single progressive file, read through the given data source factory.
package androidx.media3.exoplayer.source;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DataSource;

public final class ProgressiveMediaSource implements MediaSource {
  private final MediaItem mediaItem;

  private ProgressiveMediaSource(MediaItem mediaItem) {
    this.mediaItem = mediaItem;
  }

  @Override
  public MediaItem getMediaItem() {
    return mediaItem;
  }

  public static final class Factory {
    public Factory(DataSource.Factory dataSourceFactory) {}

    public ProgressiveMediaSource createMediaSource(MediaItem mediaItem) {
      return new ProgressiveMediaSource(mediaItem);
    }
  }
}
