/*
 * Immutable holder for one URL's chain figures, set once in the constructor and read through
 * accessors. The two average methods derive per-redirect figures from the stored counts.
 */
package seo.spider.g;

final class ChainMetrics {
    
    private final String url;
    private final int redirects;
    private final int total;
    private final int chainLength;
    private final int hops;

    public ChainMetrics(String url, int redirects, int total, int chainLength, int hops) {
        this.url = url;
        this.redirects = redirects;
        this.total = total;
        this.chainLength = chainLength;
        this.hops = hops;
    }
    
    public final String url() {
        return url;
    }
    
    public final int redirects() {
        return redirects;
    }
    
    public final int total() {
        return total;
    }
    
    public final int chainLength() {
        return chainLength;
    }
    
    public final int hops() {
        return hops;
    }
    
    /**
     * Integer division truncates, so chainLength 7 over 2 redirects gives 3. Zero redirects
     * returns 0 rather than dividing by zero. averageHops does the same with hops.
     */
    public final int averageTotal() {
        return redirects == 0 ? 0 : chainLength / redirects;
    }
    
    public final int averageHops() {
        return redirects == 0 ? 0 : hops / redirects;
    }

}
