package image.webp;

import androidx.media3.common.util.UnstableApi;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.c_2;

import g2.k_2;
import g2.l_2;

import java.io.IOException;

import q1.c0_2;

/** Extracts data from WebP (.webp) byte streams. */
@UnstableApi
public final class WebpExtractor implements Extractor {

  private final c0_2 scratch;
  private final c_2 delegate;

  public WebpExtractor() {
    this.scratch = new c0_2(4);
    // All decoding is handed to delegate; this class adds only the WebP header check.
    delegate = new c_2(-1, -1, "image/webp");
  }

  @Override
  public void a(long position, long timeUs) {
    delegate.a(position, timeUs);
  }

  @Override
  public boolean b(k_2 input) throws IOException {
    // Checks if the file starts with 'RIFF<4 byte size>WEBP'.
    scratch.S(4);
    input.l(scratch.e(), 0, 4);
    // A stream that does not open with the RIFF code is rejected before any more bytes are read.
    if (scratch.J() != 0x52494646) {
      return false;
    }
    // The four size bytes between the two codes are never compared, so any declared size passes.
    input.g(4);
    scratch.S(4);
    input.l(scratch.e(), 0, 4);
    return scratch.J() == 0x57454250;
  }

  @Override
  public int h(k_2 input, g2.c0_2 seekPosition) throws IOException {
    return delegate.h(input, seekPosition);
  }

  @Override
  public void i(l_2 output) {
    delegate.i(output);
  }

  @Override
  public void release() {
    // Do nothing.
  }
}
