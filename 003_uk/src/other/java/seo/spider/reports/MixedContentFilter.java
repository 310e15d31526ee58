/*
 * A ColumnFilter for the mixed-content security key that supplies its own matches test. A link
 * qualifies when its type is in LinkTypeGroups.resourceTypes and UrlUtils.isHttp accepts its
 * target URL.
 */
package seo.spider.reports;

import java.util.EnumSet;

import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import uk.co.mivotor.seospider.data.LinkTypeGroups;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.utils.url2.UrlUtils;

public final class MixedContentFilter extends ColumnFilter
{
	public MixedContentFilter()
	{
		// Flags resource links whose target uses plain HTTP.
		super(SeoElementFilterKey.SECURITY_MIXED_CONTENT,
			EnumSet.of(
				InlinkRecord.TYPE, InlinkRecord.SOURCE, InlinkRecord.SOURCE_SEGMENTS,
				InlinkRecord.DESTINATION, InlinkRecord.DESTINATION_SEGMENTS),
			// Every link report type.
			EnumSet.allOf(LinkReportType.class));
	}

	/**
	 * Both conditions must hold. The resultsManager and crawlStorageType arguments are not
	 * consulted.
	 */
	@Override
	public final boolean matches(ResultsManager resultsManager, CrawlStorageType crawlStorageType, Link link)
	{
		return LinkTypeGroups.resourceTypes.contains(link.getType()) && UrlUtils.isHttp(link.getTargetUrl());
	}

	@Override
	protected final String getLabelKey()
	{
		return "tab.security.filter.mixedcontent";
	}

	/**
	 * Matches are shown on the outlinks tab.
	 */
	@Override
	public final LinkDirection getTab()
	{
		return LinkDirection.OUTLINKS;
	}
}
