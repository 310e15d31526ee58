/*
 * Bulk-export filter over all response codes that reports outlink direction and takes its display
 * text from the all-outlinks message key.
 */
package seo.spider.reports;

import seo.spider.seoelements.SeoElementFilterKey;

/**
 * All outlinks.
 */
public final class AllOutlinksFilter extends ElementFilterBase
{
	public AllOutlinksFilter()
	{
		super(SeoElementFilterKey.RESPONSE_CODE_ALL);
	}

	@Override
	public final LinkDirection getDirection()
	{
		return LinkDirection.OUTLINKS;
	}

	@Override
	protected final String getMessageKey() { return "menu.bulkexport.alloutlinks"; }
}
