/*
 * Keeps per-language error counts in step with crawled data. When error overview is enabled in the
 * data's config and CrawlContext applies to the data, increment and decrement pass an update to
 * the wrapped ErrorCountsStore once for every language id of that data. The language ids are the
 * data's indexes plus language 1. Reads and most calls are synchronized on this object.
 */
package uk.co.mivotor.seospider.storage;

import java.util.HashSet;
import java.util.Set;

import seo.spider.seoelements.CrawlContext;
import uk.co.mivotor.seospider.data.AbstractCacheableData;

public final class LanguageErrorCountsMap
{
    private final ErrorCountsStore counts;

    public LanguageErrorCountsMap(final ErrorCountsStore errorCountsMap)
    {
        this.counts = errorCountsMap;
    }

    public final synchronized void increment(final AbstractCacheableData data)
    {
        if (isApplicable(data))
        {
            // Each distinct language id gets one update. For example, indexes [3, 3] produce the
            // set {1, 3}, which means two updates.
            languageIds(data).forEach(lid -> counts.update(lid, data, -1));
        }
    }

    public final synchronized void decrement(final AbstractCacheableData data)
    {
        if (isApplicable(data))
        {
            languageIds(data).forEach(lid -> counts.update(lid, data, 1));
        }
    }

    public final synchronized LanguageErrorOverviewCounts getOverview(final int statusLanguageId, final String linkEntryKey)
    {
        return counts.getCounts(statusLanguageId, linkEntryKey);
    }

    public final synchronized void clear()
    {
        counts.clear();
    }

    public final void clearAll()
    {
        counts.clearAll();
    }

    @Override
    public final synchronized String toString()
    {
        return "LanguageErrorCountsMap [mErrorCountsMap=" + counts + "]";
    }

    /**
     * The indexes are copied into a new set so that adding id 1 leaves the data's own collection
     * unchanged and duplicates collapse. If id 1 is already present it is not added twice.
     */
    private static Set<Integer> languageIds(final AbstractCacheableData data)
    {
        final Set<Integer> result = new HashSet<>(data.getIndexes());
        result.add(1);
        return result;
    }

    private static boolean isApplicable(final AbstractCacheableData data)
    {
        // When the options are disabled, && stops evaluation, so CrawlContext.appliesTo is not
        // called.
        return data.getContext().getConfig().getOptions().isEnabled() && CrawlContext.appliesTo(data);
    }
}
