/*
 * Rows are folded in one at a time through accept, and partial results are combined through merge;
 * both add to the same counters. urlCount is the size of a set of URL strings, so it stays
 * distinct across merges instead of being summed.
 */
package uk.co.mivotor.analyser.db.a;

import java.util.HashSet;
import java.util.Set;

/**
 * Totals of the log lines that share one key (a user agent, a referer, a remote host): events,
 * distinct URLs, bytes, CO2, time taken and the events of each status class. Subclasses keep the
 * key itself.
 */
public abstract class LogLineStats<T extends Mergeable<T>> implements Mergeable<T> {

    /**
     * Holds every distinct URL string seen, so memory grows with the number of distinct URLs, not
     * with the number of lines.
     */
    private final Set<String> urls = new HashSet<>();
    private long bytesTotal = 0L;
    private double co2Total = 0.0;
    private long timeTakenTotal = 0L;
    private long status1xx = 0L;
    private long status2xx = 0L;
    private long status3xx = 0L;
    private long status4xx = 0L;
    private long status5xx = 0L;
    private long count = 0L;
    /**
     * Overwritten, not summed, by each accept and merge; it stays 0 until the first of these.
     */
    private long userAgentId = 0L;

    /** Number of distinct URLs among the lines. */
    public final long urlCount() {
        return urls.size();
    }

    public final long bytesTotal() {
        return bytesTotal;
    }

    public final double co2Total() {
        return co2Total;
    }

    public final long timeTakenTotal() {
        return timeTakenTotal;
    }

    public final long status1xx() {
        return status1xx;
    }

    public final long status2xx() {
        return status2xx;
    }

    public final long status3xx() {
        return status3xx;
    }

    public final long status4xx() {
        return status4xx;
    }

    public final long status5xx() {
        return status5xx;
    }

    /**
     * The 1xx, 4xx and 5xx events, counted as errors the same way as the overview's crawl errors.
     */
    public final long errors() {
        // 3xx is left out: with 1xx=1, 4xx=2 and 5xx=3, errors gives 6 whatever the 2xx and 3xx
        // counts are.
        return status1xx + status4xx + status5xx;
    }

    /** Number of lines. */
    public final long count() {
        return count;
    }

    /** User agent id of the last line or merged stats received. */
    public long userAgentId() {
        return userAgentId;
    }

    /** The key these stats are kept for. */
    public abstract String key();

    @Override
    public void accept(LogLineRow row) {
        ++count;
        urls.add(row.url());
        bytesTotal += row.responseBytes();
        co2Total += row.co2Green();
        timeTakenTotal += row.timeTakenMs();
        userAgentId = row.userAgentId();
        // bucket by status class (1xx to 5xx)
        switch ((int) (row.responseCode() / 100)) {
            case 1:
                ++status1xx;
                break;
            case 2:
                ++status2xx;
                break;
            case 3:
                ++status3xx;
                break;
            case 4:
                ++status4xx;
                break;
            case 5:
                ++status5xx;
                break;
        }
    }

    /**
     * Adds the totals of other to these; the union of the URL sets keeps the URL count distinct.
     */
    public void merge(LogLineStats other) {
        // Totals add, so merging stats of 3 lines into stats of 2 lines gives count 5. userAgentId
        // takes the other's value, so the order of merges decides which id remains.
        count += other.count;
        urls.addAll(other.urls);
        bytesTotal += other.bytesTotal;
        co2Total += other.co2Total;
        timeTakenTotal += other.timeTakenTotal;
        userAgentId = other.userAgentId;
        status1xx += other.status1xx;
        status2xx += other.status2xx;
        status3xx += other.status3xx;
        status4xx += other.status4xx;
        status5xx += other.status5xx;
    }
}
