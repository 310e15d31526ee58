/*
 * Column filter over outgoing external hyperlinks that flags anchor links opening a new window
 * without noopener or noreferrer. The report shows source, destination, anchor, alt text, target
 * and rel columns.
 */
package seo.spider.reports;

import java.util.EnumSet;

import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.SecurityElement;
import uk.co.mivotor.seospider.data.AhrefLink;
import uk.co.mivotor.seospider.data.Link;

public final class UnsafeCrossOriginFilter extends ColumnFilter {

	/** Constructor. */
	public UnsafeCrossOriginFilter() {
		super(SecurityElement.UNSAFE_CROSS_ORIGIN,
				EnumSet.of(InlinkRecord.SOURCE,
						InlinkRecord.SOURCE_SEGMENTS,
						InlinkRecord.DESTINATION,
						InlinkRecord.DESTINATION_SEGMENTS,
						InlinkRecord.ANCHOR,
						InlinkRecord.ALT_TEXT,
						InlinkRecord.TARGET,
						InlinkRecord.REL),
				EnumSet.of(LinkReportType.EXTERNAL_HYPERLINKS));
	}

	@Override
	public boolean matches(final ResultsManager resultsManager, final CrawlStorageType crawlStorageType,
			final Link link) {
		// Links that are not AhrefLink instances keep this false and never match.
		boolean matches = false;

		if (link instanceof AhrefLink) {
			final AhrefLink ahrefLink = (AhrefLink) link;
			// All three conditions must hold. A "_blank" link with either noopener or noreferrer
			// set does not match, and the target comparison is exact and case-sensitive.
			matches =
					ahrefLink.getTarget().equals("_blank") &&
							!ahrefLink.getNoopenerAttribute() &&
							!ahrefLink.getNoreferrerAttribute();
		}

		return matches;
	}


	@Override
	protected String getLabelKey() {
		return "tab.security.filter.unsafecrossorigin";
	}

	@Override
	public LinkDirection getDirection() {
		return LinkDirection.OUTLINKS;
	}

}
