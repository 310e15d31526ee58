/*
 * Treats a crawled page as one step of a canonical chain when it is marked nofollow and has at
 * least one canonical link. The final address, status and indexability are read from the first
 * canonical link, and the chain links come from the page's refreshed entry in its owner.
 */
package seo.spider.reports;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.i18n.Messages;

public final class CanonicalChainsCountFilter extends AbstractRedirectRule {

	public CanonicalChainsCountFilter() {
		super(2);
	}

	@Override
	public String getChainType() {
		return Messages.translate("report.canonical_chains.headings.number_of_canonicals");
	}

	@Override
	public boolean isTemporary(final AbstractLink data) {
		// Both conditions are required. A page with canonicals that is not nofollow returns false,
		// and so does a nofollow page with an empty canonical list.
		if (!data.isNofollow() || data.getCanonicalLinks().isEmpty()) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public String getFinalAddress(final AbstractLink data) {
		// When the page is not a chain step, this returns null, whereas the status and
		// indexability getters return an empty string.
		String finalUrl = null;
		if (isTemporary(data)) {
			// Only the first canonical is used. Its encoded destination is returned here, and its
			// unencoded destination is returned as the indexability text below.
			finalUrl = data.getCanonicalLinks().get(0).getEncodedDestination();
		}
		return finalUrl;
	}

	@Override
	public String getFinalStatus(final AbstractLink data) {
		String status = "";
		if (isTemporary(data)) {
			status = Messages.translate("report.chains_reports.redirect_type.canonical");
		}
		return status;
	}

	@Override
	public String getFinalIndexability(final AbstractLink data) {
		String finalIndexabilityText = "";
		if (isTemporary(data)) {
			finalIndexabilityText = data.getCanonicalLinks().get(0).getDestination();
		}
		return finalIndexabilityText;
	}

	@Override
	List<Link> getRedirects(final AbstractLink data) {
		// The owner's elements are refreshed before the page's URL is looked up, and the links of
		// that entry are returned.
		return data.getOwner().refreshElements().lookup(data.getUrl()).getLinks();
	}

	@Override
	public boolean isLoop() {
		// The chain is never reported as a loop.
		return false;
	}

}
