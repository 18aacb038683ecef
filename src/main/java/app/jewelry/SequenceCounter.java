/*
 * Hands out packet sequence numbers starting at 1 and wrapping to 0 after 65535. The
 * compare-and-set loop retries until its increment wins, so concurrent callers get distinct
 * consecutive values.
 */
package app.jewelry;

import java.util.concurrent.atomic.AtomicInteger;

public final class SequenceCounter {
    private static final AtomicInteger counter = new AtomicInteger(0);
    public static int nextSequence() {
        while (true) {
            int neededVal = counter.get();
            int updateVal = neededVal + 1;
            updateVal = updateVal & 0xFFFF;
            if (counter.compareAndSet(neededVal, updateVal)) {
                return updateVal;
            }
        }
    }
}
