/*
 * Pairs a SharedTableCounts and a UrlIdCache, each created once with the holder and returned
 * unchanged by its getter.
 */
package uk.co.mivotor.seospider.data;

public final class LinkPools {
    private final SharedTableCounts mPrimaryPool = new SharedTableCounts();
    private final UrlIdCache mSecondaryPool = new UrlIdCache();

    public SharedTableCounts getPrimaryPool() {
        return mPrimaryPool;
    }

    public UrlIdCache getSecondaryPool() {
        return mSecondaryPool;
    }
}
