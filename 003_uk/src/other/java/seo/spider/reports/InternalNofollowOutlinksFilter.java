/*
 * Column filter for the internal hyperlinks report that keeps only outgoing internal links that
 * are not followable. It is reported as disabled.
 */
package seo.spider.reports;

import java.util.EnumSet;

import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.Link;

public final class InternalNofollowOutlinksFilter extends ColumnFilter {

	/** Constructor. */
	public InternalNofollowOutlinksFilter() {
		// Only the element key and link type are given here, with no column set, unlike the other
		// column filters.
		super(SeoElementFilterKey.LINKS_NOFOLLOW_INTERNAL_OUTLINKS, EnumSet.of(LinkReportType.INTERNAL_HYPERLINKS));
	}

	@Override
	public boolean matches(final ResultsManager resultsManager, final CrawlStorageType crawlStorageType,
			final Link link) {
		// We want links which are not followable
		if (!link.isFollowable()) {
			return true;
		}
		return false;
	}

	@Override
	public LinkDirection getDirection() {
		return LinkDirection.OUTLINKS;
	}

	@Override
	public boolean isEnabled() {
		// The filter always reports itself as disabled.
		return false;
	}

	@Override
	protected String getLabelKey() {
		return "tab.links.filter.internal_nofollow_outlinks";
	}

}
