// Stand-in for androidx.media3.common.MediaItem (Media3 is not served by the registry): a media
// address, built from a URI.
package androidx.media3.common;

import android.net.Uri;

public final class MediaItem {
  /** Where the media is read from. */
  public final Uri uri;

  private MediaItem(Uri uri) {
    this.uri = uri;
  }

  public static MediaItem fromUri(String uri) {
    return new MediaItem(Uri.parse(uri));
  }

  public static MediaItem fromUri(Uri uri) {
    return new MediaItem(uri);
  }
}
