/*
 * Callback for crawl data being updated, with the result source, or removed, plus a reset call.
 */
package uk.co.mivotor.seospider.storage;

import seo.spider.results.ResultSource;
import uk.co.mivotor.seospider.data.AbstractCacheableData;

public interface DataListener
{
    void onUpdate(final AbstractCacheableData cacheableData, final ResultSource from);
    void onRemove(final AbstractCacheableData cacheableData);
    void clear();
}
