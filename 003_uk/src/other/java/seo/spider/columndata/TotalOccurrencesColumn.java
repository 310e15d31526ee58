/*
 * Integer column summing a link's redirect chain length and warning count, so 2 redirects and 3
 * warnings give 5; titles come from Messages.get.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;

public final class TotalOccurrencesColumn extends AbstractColumnData
{
	public TotalOccurrencesColumn()
	{
		super("Occurrences", Messages.get("table.column.occurrences"), 100);
	}


	@Override
	public final Class<?> getValueType()
	{
		return Integer.class;
	}


	@Override
	protected final Object computeValue(AbstractCacheableData g)
	{
		return g.getRedirectChain().size() + g.getWarnings().size();
	}
}
