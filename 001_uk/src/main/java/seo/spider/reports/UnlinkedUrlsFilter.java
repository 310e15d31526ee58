/*
 * Rel next/prev filter that accepts only links for which ElementLinksReport.hasNoLinks holds,
 * labelled by the unlinked URLs message key.
 */
package seo.spider.reports;

import uk.co.mivotor.seospider.data.AbstractLink;

public final class UnlinkedUrlsFilter extends AbstractRelNextPrevFilter
{
	@Override
	protected final boolean accepts(AbstractLink link)
	{
		return ElementLinksReport.hasNoLinks(link);
	}

	@Override
	protected final String getMessageKey()
	{
		return "menu.reports.relnextprev.unlinkedurls";
	}
}
