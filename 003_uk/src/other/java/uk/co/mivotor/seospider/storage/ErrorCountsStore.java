/*
 * Per-language error overview counts, read by a row entry key and updated from crawl data with an
 * action id.
 */
package uk.co.mivotor.seospider.storage;

import uk.co.mivotor.seospider.data.AbstractCacheableData;

public interface ErrorCountsStore
{
    LanguageErrorOverviewCounts getCounts(final int langId, final String rowEntryKey);

    void update(final int langId, final AbstractCacheableData data, final int actionId);

    void clear();

    void clearAll();
}
