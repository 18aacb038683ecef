/*
 * Recognizes WebP streams by their RIFF container header and hands reading, seeking and output
 * setup to a SingleSampleExtractor for image/webp; the delegate gets unset signature values
 * because sniffing is done here.
 */
package image.webp;

import androidx.media3.common.C;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SingleSampleExtractor;

import java.io.IOException;

import androidx.media3.common.util.ParsableByteArray;

/** Extracts data from WebP (.webp) byte streams. */
@UnstableApi
public final class WebpExtractor implements Extractor {

  private final ParsableByteArray scratch;
  private final SingleSampleExtractor delegate;

  public WebpExtractor() {
    this.scratch = new ParsableByteArray(4);
    delegate = new SingleSampleExtractor(C.INDEX_UNSET, C.LENGTH_UNSET, "image/webp");
  }

  @Override
  public void seek(long position, long timeUs) {
    delegate.seek(position, timeUs);
  }

  @Override
  public boolean sniff(ExtractorInput input) throws IOException {
    // Checks if the file starts with 'RIFF<4 byte size>WEBP'.
    scratch.reset(4);
    input.peekFully(scratch.getData(), 0, 4);
    // The first four bytes are compared as one big-endian unsigned int; a mismatch returns before
    // any further peeking.
    if (scratch.readUnsignedInt() != 0x52494646) {
      return false;
    }
    // Skips the 4-byte size field; the peek position already sits after the first four bytes, so
    // the next peek reads bytes 8 to 11.
    input.advancePeekPosition(4);
    scratch.reset(4);
    input.peekFully(scratch.getData(), 0, 4);
    return scratch.readUnsignedInt() == 0x57454250;
  }

  @Override
  public int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
    return delegate.read(input, seekPosition);
  }

  @Override
  public void init(ExtractorOutput output) {
    delegate.init(output);
  }

  @Override
  public void release() {
    // Do nothing.
  }
}
