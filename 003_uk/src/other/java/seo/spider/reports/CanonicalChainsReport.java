/*
 * Creates the canonical chains report, with a title that includes the label of the config's mode
 * and with columns from CanonicalChainColumnSource.
 */
package seo.spider.reports;

import uk.co.mivotor.seospider.messages.Messages;

public final class CanonicalChainsReport
extends AbstractRedirectChainsReport {
	public CanonicalChainsReport(final ReportContext config) {
		super(Messages.get("report.canonical_chains.title", modeLabel(modeOf(config))),
				config,
				new CanonicalChainColumnSource());
	}
}
