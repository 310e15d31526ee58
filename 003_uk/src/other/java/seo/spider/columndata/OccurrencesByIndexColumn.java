/*
 * Integer column whose 1-based column number picks an entry of the link's heading counts, stored
 * under a 0-based key.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

public final class OccurrencesByIndexColumn extends AbstractColumnData
{
	private final int index;


	public OccurrencesByIndexColumn(int columnNumber)
	{
		super("Occurrences", Messages.translate("table.column.occurrences"), 100);
		index = columnNumber - 1;
	}


	@Override
	public final Class<?> getValueType()
	{
		return Integer.class;
	}


	@Override
	protected final Object computeValue(AbstractLink g)
	{
		// A missing key gives 0 instead of null; for example, column 3 reads key 2.
		return g.getHeadingCounts().getOrDefault(index, 0);
	}
}
