/*
 * Non-final hreflang column for the n-th HTTP hreflang, drawing its links from getLinkDetails and
 * grouped under HTTP hreflang.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.LinkDetails;
import uk.co.mivotor.seospider.i18n.Messages;

public class HttpHreflangColumn extends HreflangColumnData
{
	public HttpHreflangColumn(int indexInSet)
	{
		super(
			indexInSet, formatName(indexInSet),
			Messages.translate("table.column.http_hreflang", indexInSet + 1),
			Messages.translate("table.column.http_hreflang_basename"));
	}


	@Override
	public final String getGroup()
	{
		return "HTTP hreflang";
	}


	/**
	 * Builds the 1-based label from the 0-based index, so 0 gives "HTTP hreflang 1"; because it is
	 * static, the name can be built without an instance.
	 */
	public static String formatName(int indexInSet)
	{
		return "HTTP hreflang " + (indexInSet + 1);
	}


	@Override
	protected final List<LinkDetails> getHttpHreflangs(AbstractLink g)
	{
		return g.getLinkDetails();
	}
}
