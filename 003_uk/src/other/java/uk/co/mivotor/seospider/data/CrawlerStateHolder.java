/*
 * Pairs one SharedTableCounts with one UrlIdCache, both created by the constructor and returned by
 * the getters as the same instances for the holder's lifetime.
 */
package uk.co.mivotor.seospider.data;

public final class CrawlerStateHolder {

    private final SharedTableCounts first;
    private final UrlIdCache second;

    public CrawlerStateHolder() {
        this.first = new SharedTableCounts();
        this.second = new UrlIdCache();
    }

    public final SharedTableCounts getFirst() {
        return first;
    }

    public final UrlIdCache getSecond() {
        return second;
    }
}
