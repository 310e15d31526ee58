package seo.spider.reports;

import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * The rules a chains report (redirect, canonical, or both) follows: which links start or continue
 * a chain, and the labels written for each hop.
 * <p>
 * The members are those its implementers
 * {@link AbstractRedirectRule}, {@link RedirectFilter}, {@link CanonicalChainsReport} and
 * {@link RedirectAndCanonicalChainsFilter} override and that {@link RedirectChainAnalyzer} and
 * {@link RedirectChainsReport2} call.
 */
public interface ChainFilterDetail
{
	/** @return the heading of the hop-count column */
	String getHeading();

	/** @return whether the link has a hop of this report's kind (a redirect or a canonical) */
	boolean hasRedirects(AbstractLink link);

	/** @return the address of the next hop, or null when the link has none */
	String getRedirectTarget(AbstractLink link);

	/** @return the type label written for the link's hop; empty when it has none */
	String getRedirectType(AbstractLink link);

	/** @return the destination written for the link's hop; empty when it has none */
	String getRedirectUrl(AbstractLink link);

	/** @return whether the report has the extra flag column */
	boolean isVisible();

	/** @return the hop count from which a chain is reported */
	int getMaxRedirects();

	/** @return whether a chain may start at the link */
	boolean isAllowed(AbstractLink link);

	/** @return whether the chain is reported */
	boolean accepts(RedirectChain chain);
}
