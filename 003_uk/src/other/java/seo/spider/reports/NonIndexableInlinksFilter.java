/*
 * A ColumnFilter for non-indexable-page inlinks, restricted to internal hyperlinks and shown on
 * the inlinks tab. Unlike the other filters here, it passes no column set.
 */
package seo.spider.reports;

import java.util.EnumSet;

import seo.spider.seoelements.SeoElementFilterKey;

public final class NonIndexableInlinksFilter extends ColumnFilter
{
	public NonIndexableInlinksFilter()
	{
		super(SeoElementFilterKey.LINKS_NON_INDEXABLE_PAGE_INLINKS_ONLY,
			EnumSet.of(LinkReportType.INTERNAL_HYPERLINKS));
	}

	@Override
	protected final String getLabelKey()
	{
		return "tab.links.filter.non_indexable_inlinks_only";
	}

	@Override
	public final LinkDirection getTab()
	{
		return LinkDirection.INLINKS;
	}

	/**
	 * The filter starts switched off until the user enables it.
	 */
	@Override
	public final boolean isEnabledByDefault()
	{
		return false;
	}
}
