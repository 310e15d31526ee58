/*
 * Keeps a histogram of internal URL response times alongside a running millisecond sum and count
 * for the average. Bucket i counts times from i seconds up to just under i+1, and the last bucket
 * catches everything slower. Links enter through add and remove, which skip links without a
 * measured time or that are not internal. remove must undo an earlier add of the same time, or
 * buckets, sum and count drift apart. write and read persist the state in a versioned binary form.
 */
package uk.co.mivotor.seospider.stats;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.serialisation.ListSerialiser;
import uk.co.mivotor.utils.serialisation.Serialisers;

/**
 * Response times of internal URLs. Times are stored in buckets, one per
 * second of response time.
 */
public final class ResponseTimes {
    
    private static final int VERSION = 1;

    /**
     * Index of the overflow bucket, so there are MAX_BUCKET + 1 buckets, numbered 0 through 10.
     */
    private static int MAX_BUCKET = 10;
    
    private List<Integer> buckets;

    /**
     * Sum of every counted time; getAverageMillis divides it by count.
     */
    private long totalMillis;

    private int count;
    
    ResponseTimes() {
        this.buckets = new ArrayList<>(Collections.nCopies(MAX_BUCKET + 1, 0));
        
        for (int i = 0; i <= MAX_BUCKET; i++) {
            buckets.set(i, 0);
        }
        this.totalMillis = 0;
    }
    
    public final List<Integer> getBuckets() {
        return Collections.unmodifiableList(buckets);
    }

    /**
     * Returns one more than the index of the highest non-empty bucket, or 0 when every bucket is
     * empty; if bucket 3 holds the slowest counted URL, the result is 4, the number of buckets
     * needed to show it.
     */
    public final int getHighestNonZeroBucket() {
        int max = 0;
        for (int i = buckets.size() - 1; i >= 0; i--) {
            if (buckets.get(i) > 0) {
                max = i + 1; // our loop assumed 0 based bucket, but we want at least 1 in result
                break;
            }
        }
        return max;
    }

    public final double getBucketPercentage(int bucketIndex) {
        // With nothing counted this returns 0.0 without calling percentage with a zero total.
        if (count == 0) {
            return 0.0;
        }
        
        double bucketTotal = buckets.get(bucketIndex);
        return PercentageUtils.percentage(bucketTotal, count);
    }

    /**
     * @return the average number of milliseconds taken to return a response
     */
    public final int getAverageMillis() {
        // Rounds to the nearest millisecond: two times summing 2501 ms give 1250.5, which rounds
        // to 1251; toIntExact throws ArithmeticException if the rounded value does not fit an int.
        return count == 0 ? 0 : Math.toIntExact(Math.round((double) totalMillis / count));
    }
    
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ResponseTimes)) {
            return false;
        } else {
            ResponseTimes that = (ResponseTimes) other;

            return this.totalMillis == that.totalMillis
                    && this.count == that.count
                    && Objects.equals(this.buckets, that.buckets);
        }
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(buckets)
                .append(totalMillis)
                .append(count)
                .toHashCode();
    }
    
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ResponseTimes [");
        builder.append("mResponseTimeMap=");
        builder.append(buckets);
        builder.append(", mTotResponseTimesMillis=");
        builder.append(totalMillis);
        builder.append(", mTotalInternalURLwithResponseTime=");
        builder.append(count);
        builder.append("]");
        return builder.toString();
    }
    
    // ================== Read/write ==================
    
    static void write(ResponseTimes times, ObjectOutputStream os) throws IOException {
        // Field order must match read: version, bucket list, total millis, count.
        os.writeInt(VERSION);
        
        ListSerialiser.writeList(times.buckets, os, Serialisers.integerSerialiser());
        os.writeLong(times.totalMillis);
        os.writeInt(times.count);
    }

    static ResponseTimes read(ObjectInputStream oi) throws IOException, ClassNotFoundException {
        ResponseTimes times = new ResponseTimes();

        // The version is read only to advance the stream; its value is not checked.
        oi.readInt(); // version

        // Replaces the constructor's zeroed list with the stored one, taking the stored length
        // too.
        times.buckets = ListSerialiser.readList(oi, Serialisers.integerUnserialiser());

        times.totalMillis = oi.readLong();
        times.count = oi.readInt();

        return times;
    }

    // ================== Non-public methods ==================
    
    final void reset() {
        // Zeros the existing list in place instead of replacing it.
        for (int i = 0; i <= MAX_BUCKET; i++) {
            buckets.set(i, 0);
        }
        this.totalMillis = 0;
        this.count = 0;
    }
    
    final void add(AbstractLink url) {
        if (isValid(url)) {
            add(url.getResponseTimeMillis());
        }
    }

    final void remove(AbstractLink url) {
        // Uses the same filter as add, so a link skipped on add is skipped here too; its response
        // time must be unchanged since it was added, or the wrong bucket is decremented.
        if (isValid(url)) {
            remove(url.getResponseTimeMillis());
        }
    }
    
    /**
     * Counts one response time given in milliseconds, in the bucket of its whole seconds.
     */
    final void add(long responseTimeMillis) {
        int bucketIndex = getBucketIndex(responseTimeMillis);
        buckets.set(bucketIndex, buckets.get(bucketIndex) + 1);
        totalMillis += responseTimeMillis;
        count++;
    }

    /**
     * Uncounts one response time given in milliseconds; it must be the value that was added.
     */
    final void remove(long responseTimeMillis) {
        int bucketIndex = getBucketIndex(responseTimeMillis);
        buckets.set(bucketIndex, buckets.get(bucketIndex) - 1);
        totalMillis -= responseTimeMillis;
        count--;
    }

    private static boolean isValid(AbstractLink url) {
        // -1 marks a link with no measured response time; external links are never counted.
        return url.getResponseTimeMillis() != -1L && url.isInternal();
    }
    
    private static int getBucketIndex(long responseTimeMillis) {
        // Whole seconds, floored: 999 ms gives 0, 2500 ms gives 2, and 15000 ms gives 15, which is
        // clamped to 10.
        int bucketIndex = (int) Math.floor(responseTimeMillis / 1000.0);
        return Math.min(bucketIndex, MAX_BUCKET); // stick everything slower into the final bucket
    }
}
