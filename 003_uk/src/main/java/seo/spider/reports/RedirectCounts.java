package seo.spider.reports;

import java.util.HashMap;
import java.util.Map;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Counts a chain's hops by redirect type, so it can report one shared type or a mixed label.
 */
final class RedirectCounts {
	private final Map<String, Integer> counts;

	private int total;

	private RedirectChainAnalyzer owner;

	// ****************************************
	RedirectCounts(final RedirectChainAnalyzer owner) {
		this.owner = owner;
		this.counts = new HashMap<>();
	}

	// ****************************************
	final void add(final AbstractLink d) {
		// Rows that are not redirect chains are ignored and do not change the total.
		if (this.owner.redirectRules.hasRedirects(d)) {
			var key = this.owner.redirectRules.getRedirectType(d);
			var count = this.counts.getOrDefault(key, 0);
			this.counts.put(key, count + 1);
			this.total++;
		}
	}

	// ****************************************
	final int getTotal() {
		return this.total;
	}

	// ****************************************
	final String getDominantType() {
		// Empty when nothing was counted, the single type when only one was seen, otherwise the
		// mixed label.
		var type = "";

		if (this.counts.size() > 1) {
			type = Messages.translate("report.chains_reports.redirect_type.mixed");
		} else if (this.counts.size() == 1) {
			type = this.counts.keySet().iterator().next();
		}
		return type;
	}

	// ****************************************
	@Override
	public final String toString() {
		return "RedirectCounts ["
				+ "mCounts=" + this.counts
				+ ", mTotal=" + this.total
				+ "]";
	}
}
