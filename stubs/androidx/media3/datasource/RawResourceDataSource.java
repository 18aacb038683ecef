// Stand-in for androidx.media3.datasource.RawResourceDataSource (Media3 is not served by the
// registry): the URI form of a raw resource.
package androidx.media3.datasource;

import android.net.Uri;

public final class RawResourceDataSource {
  public static final String RAW_RESOURCE_SCHEME = "rawresource";

  private RawResourceDataSource() {}

  /** rawresource:///id for the given raw resource id. */
  public static Uri buildRawResourceUri(int rawResourceId) {
    return Uri.parse(RAW_RESOURCE_SCHEME + ":///" + rawResourceId);
  }
}
