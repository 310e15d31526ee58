/*
 * An outlinks filter over internal and external hyperlinks that judges each link on its own and
 * keeps those whose URL UrlUtils treats as localhost.
 */
package seo.spider.reports;

import java.util.EnumSet;

import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.utils.url2.UrlUtils;

public final class LocalHostOutlinksFilter
extends ChainColumnFilter {
	public LocalHostOutlinksFilter() {
		super(SeoElementFilterKey.LINKS_LOCAL_HOST_OUTLINKS, EnumSet.of(LinkReportType.INTERNAL_HYPERLINKS, LinkReportType.EXTERNAL_HYPERLINKS));
	}

	@Override
	protected final String getLabelKey() {
		return "tab.links.filter.localhost_outlinks";
	}

	@Override
	public final LinkDirection getDirection() {
		return LinkDirection.OUTLINKS;
	}

	@Override
	public final boolean isAggregate() {
		return false;
	}

	@Override
	public final boolean matches(final ResultsManager results, final CrawlStorageType crawlMode, final Link l) {
		// Only the link's URL decides the match; the results and storage mode are ignored.
		return UrlUtils.isLocalhost(l.getUrl());
	}
}
