/*
 * Filter for internal hyperlink outlinks, keyed to the nofollow internal outlinks filter. A link
 * matches when it is not valid. The direction is outlinks, and isEnabled returns false, so this
 * filter reports itself as disabled.
 */
package seo.spider.reports;

import java.util.EnumSet;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.Link;

/**
 * Direct outlinks (via the Links report) of those with nofollow to
 * internal pages.
 */
public final class InternalNofollowOutlinksFilter extends ElementFilterBase
{
	public InternalNofollowOutlinksFilter()
	{
		super(SeoElementFilterKey.LINKS_NOFOLLOW_INTERNAL_OUTLINKS, EnumSet.of(LinkType2.INTERNAL_HYPERLINKS));
	}

	@Override
	public final boolean matches(CrawlSessionResults finder, DiffType diff, Link link)
	{
		return !link.isValid();
	}

	@Override
	public final LinkDirection getDirection()
	{
		return LinkDirection.OUTLINKS;
	}

	@Override
	public final boolean isEnabled()
	{
		return false;
	}

	@Override
	protected final String getMessageKey()
	{
		return "tab.links.filter.internal_nofollow_outlinks";
	}
}
