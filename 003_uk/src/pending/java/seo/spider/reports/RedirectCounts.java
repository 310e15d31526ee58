package seo.spider.reports;

import java.util.HashMap;
import java.util.Map;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Counts redirect chains by final status, so it can report one shared status or a mixed label.
 */
final class RedirectCounts {
	private final Map<String, Integer> counts;

	private int total;

	private RedirectChainsOwner owner;

	// ****************************************
	RedirectCounts(final RedirectChainsOwner owner) {
		this.owner = owner;
		this.counts = new HashMap<>();
	}

	// ****************************************
	final void add(final AbstractLink d) {
		// Rows that are not redirect chains are ignored and do not change the total.
		if (this.owner.rowSource.isRedirectChain(d)) {
			var key = this.owner.rowSource.getFinalStatus(d);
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
		// Empty when nothing was counted, the single status when only one was seen, otherwise the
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
