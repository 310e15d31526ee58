/*
 * Counter store fed by crawled data, with per-key link entry lookup and language-level and full
 * clearing.
 */
package uk.co.mivotor.seospider.storage;

import seo.spider.results.LinkEntries;
import uk.co.mivotor.seospider.data.AbstractCacheableData;

public interface CountsStore
{

    void increment(final AbstractCacheableData data);
    void decrement(final AbstractCacheableData data);
    LinkEntries getErrorCounts(final String linkEntryKey);
    void clear();
    void removeLanguage(final int languageId);
    void clearAll();
}
