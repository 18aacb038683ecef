package image.avif;

import androidx.media3.common.util.UnstableApi;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.c_2;

import g2.k_2;
import g2.l_2;

import java.io.IOException;

import q1.c0_2;

/** Extracts data from Avif (.avif) byte streams. */
@UnstableApi
public final class AvifExtractor implements Extractor {

  /**
   * Reused buffer holding the four-character code being compared during the sniff check.
   */
  private final c0_2 scratch;
  private final c_2 delegate;

  public AvifExtractor() {
    this.scratch = new c0_2(4);
    delegate = new c_2(-1, -1, "image/avif");
  }

  @Override
  public void a(long position, long timeUs) {
    delegate.a(position, timeUs);
  }

  /**
   * True when the next four-character code read from input equals fourCc, compared as a single
   * int.
   */
  private boolean matchFourCc(k_2 input, int fourCc) throws IOException {
    scratch.S(4);
    input.l(scratch.e(), 0, 4);
    return scratch.J() == fourCc;
  }

  @Override
  public boolean b(k_2 input) throws IOException {
    // Checks if the file starts with '<box_size>ftypavif'.
    input.g(4);
    // The brand code is compared only after the box type matched, since the && stops at the first
    // mismatch.
    return matchFourCc(input, 0x66747970) && matchFourCc(input, 0x61766966);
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
