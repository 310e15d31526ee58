/*
 * Accumulates link statistics under one key: a fixed total, a running sum of values with an entry
 * count for averaging, and the set of pages that contributed. Instances are not changed after
 * construction; merge builds a new one that keeps the receiver's key and total. A source is
 * recorded as unique when a single-source instance has a value equal to its total.
 */
package seo.spider.reports;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

final class LinkCountStats
{
    private final String key;
    private final long total;
    private final long sumValues;
    private final long count;
    private final Set<String> sources;

    /**
     * set of unique sources (i.e. only if the link occurs on only one page)
     */
    private final Set<String> uniqueSources;

    LinkCountStats(String key, String source, long total, long value)
    {
        this(key, Collections.singleton(source), total, value, 1);
    }

    private LinkCountStats(String key, Set<String> source, long total, long value, long count)
    {
        this.sources = new HashSet<>();
        this.uniqueSources = new HashSet<>();
        this.key = key;
        this.total = total;
        this.sumValues = value;
        this.count = count;
        this.sources.addAll(source);
        // Example: new LinkCountStats(k, "/a", 3, 3) marks /a as unique, while a value of 2 does
        // not.
        if (source.size() == 1 && total == value)
        {
            uniqueSources.addAll(source);
        }
    }

    public LinkCountStats merge(LinkCountStats other)
    {
        Set<String> newSources = new HashSet<>();
        newSources.addAll(sources);
        newSources.addAll(other.sources);

        // Values and counts add up, so merging three single-source instances gives count 3; if
        // both sides share one source, the constructor check can mark it unique again.
        LinkCountStats merged = new LinkCountStats(key, newSources, total, sumValues + other.sumValues, count + other.count);
        // Unique sources from both sides survive the merge through the constructor check and these
        // lines.
        merged.uniqueSources.addAll(uniqueSources);
        merged.uniqueSources.addAll(other.uniqueSources);
        return merged;
    }

    public String getKey()
    {
        return key;
    }

    public long getTotal()
    {
        return total;
    }

    long getAverage()
    {
        // Integer division truncates: a sum of 5 over a count of 2 gives 2. count starts at 1 and
        // only grows through merge, so it is never zero.
        return sumValues / count;
    }

    double getPercent()
    {
        if (total == 0)
        {
            return 0.0;
        }
        // Uses the truncated average: an average of 2 against a total of 8 gives 25.0.
        return getAverage() * 100.0 / total;
    }

    long getSourceCount()
    {
        return this.sources.size();
    }

    long getUniqueSourceCount()
    {
        return this.uniqueSources.size();
    }
}
