package uk.co.mivotor.seospider.storage;

import seo.spider.results.LinkCountRecord;
import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Per-address inlink counters. Callers pass signed deltas to addCount.
 */
public interface InlinkCountsStorage {
    LinkCountRecord getCounts(String address);

    void addCount(AbstractLink link, int value);

    void clear();
}
