/*
 * Supplies what a redirect chain report needs: a chain-type label, final address, status and
 * indexability, chain-end and loop tests, a minimum redirect count and a check on built chains.
 */
package seo.spider.reports;

import uk.co.mivotor.seospider.data.AbstractLink;

public interface ChainColumnSource {

    String getChainType();

    boolean isTemporary(AbstractLink chain);

    String getFinalAddress(AbstractLink chain);

    String getFinalStatus(AbstractLink chain);

    String getFinalIndexability(AbstractLink chain);

    boolean isChainEnd(AbstractLink page);

    int getRedirectCount();

    boolean isLoop();

    boolean isRedirectChain(RedirectChain chain);
}
