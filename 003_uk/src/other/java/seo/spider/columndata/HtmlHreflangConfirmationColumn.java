/*
 * Indexed column for the confirmation status of the index-th HTML hreflang, reading its items from
 * the link's external link details and grouped under HTML hreflang.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.LinkDetails;
import uk.co.mivotor.seospider.i18n.Messages;

public final class HtmlHreflangConfirmationColumn extends IndexedSeoElementColumn
{
	public HtmlHreflangConfirmationColumn(int index)
	{
		// The index is 0-based and the labels show index + 1, so index 0 gives "HTML hreflang 1
		// Confirmation Status".
		super(
			index, "HTML hreflang " + (index + 1) + " Confirmation Status",
			Messages.translate(
				"table.column.html_hreflang_confirmation_status", index + 1),
			Messages.translate("table.column.html_hreflang_confirmation_status_basename"));
	}


	@Override
	public final String getGroup()
	{
		return "HTML hreflang";
	}


	@Override
	protected final List<LinkDetails> getSourceItems(AbstractLink g)
	{
		return g.getExternalLinkDetails();
	}
}
