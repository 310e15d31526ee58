/*
 * Backing storage for inbound link counts, read by address and changed by signed deltas per link.
 */
package uk.co.mivotor.seospider.storage;

import seo.spider.results.InboundLinkCounts;
import uk.co.mivotor.seospider.data.AbstractLink;

public interface InlinkCountsStorage {
    InboundLinkCounts getCounts(String address);

    void addCount(AbstractLink link, int value);

    void clear();
}
