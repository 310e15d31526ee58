/*
 * Selects elements for the unlinked hreflang URLs report using id769725354's check, under the menu
 * key below.
 */
package seo.spider.g;

public final class UnlinkedHreflangUrlsReport extends id234677204
{

	@Override
protected boolean id1986286646(uk.co.mivotor.seospider.data.id995128248 element)
	{
		return id769725354.id1986286646(element);
	}

	@Override
protected final String id234677204()
	{
		return "menu.reports.hreflang.unlinkedurls";
	}
}
