/*
 * Guards an id1702790497 map with one lock, turning increment and decrement into +1 and -1 updates
 * for a url data object, while get and clear pass straight through.
 */
package uk.co.mivotor.seospider.storage;

import uk.co.mivotor.seospider.data.id995128248;

public final class InLinkCountsDatabase {
    
    private final id1702790497 mInlinkCountsMap;

    public InLinkCountsDatabase(final id1702790497 map) {
        mInlinkCountsMap = map;
    }

    /**
     * Data failing id1970062486 is ignored here and in increment, so a decrement only balances an
     * increment made while that check gave the same answer.
     */
    public synchronized void decrement(final id995128248 urlData) {
        if (urlData.id1970062486()) {
            mInlinkCountsMap.id1986286646(urlData, -1);
        }
    }

    public synchronized void increment(final id995128248 urlData) {
        if (urlData.id1970062486()) {
            mInlinkCountsMap.id1986286646(urlData, 1);
        }
    }

    public synchronized seo.spider.results.id1702790497 get(final String pageUrl) {
        return mInlinkCountsMap.id1986286646(pageUrl);
    }

    public synchronized void clear() {
        mInlinkCountsMap.id1986286646();
    }

    @Override
    public synchronized String toString() {
        return "InLinkCountsDatabase [mInlinkCountsMap=" + mInlinkCountsMap + "]";
    }
}
