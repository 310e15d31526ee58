package seo.spider.reports;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.messages.Messages;

/**
 * Chain filter for canonicals, built with a value of 2 passed to the parent.
 */
public final class CanonicalChainsCountFilter extends AbstractElementFilter {

	public CanonicalChainsCountFilter() {
		super(2);
	}

	@Override
	public String getChainType() {
		return Messages.get("report.canonical_chains.headings.number_of_canonicals");
	}

	@Override
	public boolean isTemporary(final AbstractCacheableData data) {
		if (!data.isNofollow() || data.getCanonicalLinks().isEmpty()) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public String getFinalAddress(final AbstractCacheableData data) {
		String finalUrl = null;
		if (isTemporary(data)) {
			// The first canonical is taken as the final address; isTemporary has already ensured
			// the list is not empty.
			finalUrl = data.getCanonicalLinks().get(0).getEncodedDestination();
		}
		// Null when the page does not qualify, while status and indexability fall back to an empty
		// string.
		return finalUrl;
	}

	@Override
	public String getFinalStatus(final AbstractCacheableData data) {
		String status = "";
		if (isTemporary(data)) {
			status = Messages.get("report.chains_reports.redirect_type.canonical");
		}
		return status;
	}

	@Override
	public String getFinalIndexability(final AbstractCacheableData data) {
		String finalIndexabilityText = "";
		if (isTemporary(data)) {
			finalIndexabilityText = data.getCanonicalLinks().get(0).getDestination();
		}
		return finalIndexabilityText;
	}

	@Override
	List<Link> findElements(final AbstractCacheableData data) {
		return data.getContext().refreshElements().lookup(data.getUrl()).getLinks();
	}

	@Override
	public boolean isLoop() {
		return false;
	}

}
