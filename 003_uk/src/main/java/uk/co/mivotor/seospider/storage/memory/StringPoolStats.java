/*
 * Counts hits and misses from StringPool.normalise, and adds up the bytes saved when an equal but
 * separate string is replaced by the pooled one.
 */
package uk.co.mivotor.seospider.storage.memory;

import java.text.NumberFormat;

/**
 * Measures the effectiveness of the {@link StringPool}
 */
public final class StringPoolStats {

    private int hits = 0;
    private int misses = 0;
    private int savedBytes = 0;

    public void record(String old, String value) {
        if (old == null) {
            misses++;
        } else {
            hits++;
            // Identity check: only a distinct copy counts, sized in the default charset, so a
            // second 5-letter ASCII copy adds 5.
            if (old != value) {
                savedBytes += value.getBytes().length;
            }
        }
    }

    @Override
    public String toString() {
        NumberFormat instance = NumberFormat.getInstance();
        return "StringPoolStats [mHits=" + instance.format(hits) +
                ", mMisses=" + instance.format(misses) +
                ", mMemorySavedBytes=" + instance.format(savedBytes) +
                "]";
    }

}
