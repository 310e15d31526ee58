/*
 * Indexed column for the confirmation status of the index-th sitemap hreflang, reading its items
 * from the link's follow link details and grouped under Sitemap hreflang.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.LinkDetails;
import uk.co.mivotor.seospider.i18n.Messages;

public final class SitemapHreflangStatusColumn extends IndexedSeoElementColumn
{
	public SitemapHreflangStatusColumn(int index)
	{
		// The index is 0-based and the labels show index + 1, so index 0 gives "Sitemap hreflang 1
		// Confirmation Status".
		super(
			index, "Sitemap hreflang " + (index + 1) + " Confirmation Status",
			Messages.translate(
				"table.column.sitemap_hreflang_confirmation_status", index + 1),
			Messages.translate("table.column.sitemap_hreflang_confirmation_status_basename"));
	}


	@Override
	public final String getGroup()
	{
		return "Sitemap hreflang";
	}


	@Override
	protected final List<LinkDetails> getSourceItems(AbstractLink g)
	{
		return g.getFollowLinkDetails();
	}
}
