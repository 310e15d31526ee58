/*
 * Storage for language error counts by category and address, changed through signed deltas per
 * link.
 */
package uk.co.mivotor.seospider.storage;

import uk.co.mivotor.seospider.data.AbstractLink;

public interface ErrorCountsStorage {
    LanguageErrorOverviewCounts getCounts(int category, String address);

    void addCount(int category, AbstractLink link, int value);

    void clear();

    void clearAll();
}
