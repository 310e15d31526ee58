package uk.co.mivotor.seospider.storage.a;

import java.text.NumberFormat;

/**
 * statistics on the performance of the string pool.
 */
public final class StringPoolStats {

    private int hits;
    private int misses;
    private int savedBytes;

    public StringPoolStats() {
        this.hits = 0;
        this.misses = 0;
        this.savedBytes = 0;
    }

    /**
     * records a hit when the pool already held a value, otherwise a miss.
     */
    public final void record(final String stored, final String input) {
        // A null stored value means the input was just added, so this counts as a miss.
        if (stored == null) {
            misses++;
        } else {
            hits++;
            // Compares references. Bytes are saved only when a different but equal instance is
            // replaced, measured in the platform default charset.
            if (input != stored) {
                // An int counter, so a very large total wraps negative.
                savedBytes += input.getBytes().length;
            }
        }
    }

    @Override
    public final String toString() {
        final NumberFormat format = NumberFormat.getInstance();
        return "StringPoolStats [mHits=" + format.format(hits)
            + ", mMisses=" + format.format(misses)
            + ", mMemorySavedBytes=" + format.format(savedBytes)
            + "]";
    }

}
