/*
 * Provides a table column whose value for each link is the size of the list returned by its
 * getMetaDescriptions method.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

public final class CanonicalOccurrencesColumn extends AbstractColumnData
{
	public CanonicalOccurrencesColumn()
	{
		super("Occurrences", Messages.translate("table.column.occurrences"), 100);
	}


	@Override
	public final Class<?> getValueType()
	{
		// Matches computeValue, whose int size is boxed to Integer.
		return Integer.class;
	}


	@Override
	protected final Object computeValue(AbstractLink g)
	{
		// Counts every canonical on g, including duplicates.
		return g.getMetaDescriptions().size();
	}
}
