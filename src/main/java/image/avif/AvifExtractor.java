/*
 * Recognizes AVIF streams by their leading file-type box and hands reading, seeking and output
 * setup to a SingleSampleExtractor for image/avif; sniffing is done here, so the delegate gets
 * unset signature values.
 */
package image.avif;

import androidx.media3.common.C;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SingleSampleExtractor;

import java.io.IOException;

import androidx.media3.common.util.ParsableByteArray;

/** Extracts data from Avif (.avif) byte streams. */
@UnstableApi
public final class AvifExtractor implements Extractor {

  private final ParsableByteArray scratch;
  private final SingleSampleExtractor delegate;

  public AvifExtractor() {
    this.scratch = new ParsableByteArray(4);
    delegate = new SingleSampleExtractor(C.INDEX_UNSET, C.LENGTH_UNSET, "image/avif");
  }

  @Override
  public void seek(long position, long timeUs) {
    delegate.seek(position, timeUs);
  }

  private boolean matchFourCc(ExtractorInput input, int fourCc) throws IOException {
    // reset rewinds the 4-byte buffer so readUnsignedInt reads the bytes just peeked as one
    // big-endian value.
    scratch.reset(4);
    input.peekFully(scratch.getData(), 0, 4);
    return scratch.readUnsignedInt() == fourCc;
  }

  @Override
  public boolean sniff(ExtractorInput input) throws IOException {
    // Checks if the file starts with '<box_size>ftypavif'.
    input.advancePeekPosition(4);
    // Each peekFully moves the peek position on by 4, so the second match reads the next four
    // bytes, and && skips it when the first fails; peeking leaves the read position unchanged.
    return matchFourCc(input, 0x66747970) && matchFourCc(input, 0x61766966);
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
