// Stand-in for androidx.media3.exoplayer.source.MediaSource (Media3 is not served by the
// registry): a source of media for a player.
package androidx.media3.exoplayer.source;

import androidx.media3.common.MediaItem;

public interface MediaSource {
  MediaItem getMediaItem();
}
