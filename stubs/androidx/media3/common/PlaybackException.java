// Stand-in for androidx.media3.common.PlaybackException (Media3 is not served by the registry):
// the error a player reports to its listeners.
package androidx.media3.common;

public class PlaybackException extends Exception {
  /** The platform's error code, or 0. */
  public final int errorCode;

  public PlaybackException(String message, Throwable cause, int errorCode) {
    super(message, cause);
    this.errorCode = errorCode;
  }
}
