package seo.spider.reports;

import uk.co.mivotor.seospider.data.AbstractCacheableData;

/**
 * Supplies the chain-type-specific columns and tests used when building chain reports.
 */
public interface ChainColumnSource {

    String getChainType();

    boolean isTemporary(AbstractCacheableData chain);

    String getFinalAddress(AbstractCacheableData chain);

    String getFinalStatus(AbstractCacheableData chain);

    String getFinalIndexability(AbstractCacheableData chain);

    boolean isChainEnd(AbstractCacheableData page);

    int getRedirectCount();

    boolean isLoop();

    boolean isRedirectChain(RedirectChain chain);
}
