/*
 * Backing storage for inbound link counts, read per URL and updated from crawled data with an
 * action id.
 */
package uk.co.mivotor.seospider.storage;

import seo.spider.results.InboundLinkCounts;
import uk.co.mivotor.seospider.data.AbstractCacheableData;

public interface CountsDatabase
{
    InboundLinkCounts getCounts(final String url);
    void update(final AbstractCacheableData data, final int actionID);
    void clear();
}
