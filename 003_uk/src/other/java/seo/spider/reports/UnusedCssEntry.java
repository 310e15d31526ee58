/*
 * Aggregates unused-CSS figures for one URL across samples: a fixed total, a running sum and
 * count, and the sets of all origins and of direct origins. merge builds a new entry from two with
 * the same URL, keeping the first total and adding sums and counts. getAverage divides sum by
 * count, and getPercent expresses that average as a share of total.
 */
package seo.spider.reports;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

final class UnusedCssEntry {
    private final String url;
    private final long total;
    private final long sum;
    private final long count;
    private final Set<String> sources = new HashSet<>();
    private final Set<String> directSources = new HashSet<>();

    public UnusedCssEntry(final String url, final String origin, final long total, final long sum) {
        this(url, Collections.<String> singleton(origin), total, sum, 1L);
    }

    private UnusedCssEntry(final String url, final Set<String> origins, final long total,
                           final long sum, final long count) {
        this.url = url;
        this.total = total;
        this.sum = sum;
        this.count = count;
        sources.addAll(origins);
        // An origin counts as direct only when it alone produced the entry and its sum equals the
        // total.
        if (origins.size() == 1 && total == sum) {
            directSources.addAll(origins);
        }
    }

    public static UnusedCssEntry merge(final UnusedCssEntry result1, final UnusedCssEntry result2) {
        if (!result1.url.equals(result2.url)) {
            throw new IllegalArgumentException("Can only merge results for the same URL");
        }
        Set<String> origins = new HashSet<>();
        origins.addAll(result1.sources);
        origins.addAll(result2.sources);
        // The first entry's total is kept; sums 50 and 30 with one sample each give sum 80 over
        // count 2.
        UnusedCssEntry newResult = new UnusedCssEntry(result1.url, origins,
            result1.total, result1.sum + result2.sum, result1.count + result2.count);
        newResult.directSources.addAll(result1.directSources);
        newResult.directSources.addAll(result2.directSources);
        return newResult;
    }

    public final String getUrl() {
        return url;
    }

    public final long getTotal() {
        return total;
    }

    /**
     * Integer division truncates: sum 81 over count 2 gives 40.
     */
    public final long getAverage() {
        long average = sum / count;
        return average;
    }

    /**
     * With total 200 and average 40 this gives 20.0; a zero total returns 0.0 instead of dividing.
     */
    public final double getPercent() {
        if (total == 0) {
            return 0.0;
        }
        return ((double)getAverage() * 100.0) / total;
    }

    public final long getSourceCount() {
        return sources.size();
    }

    public final long getDirectSourceCount() {
        return directSources.size();
    }
}
