package uk.co.mivotor.seospider.storage;

import seo.spider.results.ResultSource;
import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Receives changes to crawled data so derived stores stay in step.
 */
public interface DataListener
{
    void onUpdate(final AbstractLink cacheableData, final ResultSource from);
    void onRemove(final AbstractLink cacheableData);
    void clear();
}
