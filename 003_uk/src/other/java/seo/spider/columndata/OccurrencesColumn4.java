/*
 * Fills an integer column under the occurrences title; computeValue takes its number straight from
 * the row's word count, with no filtering or extra work.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

public final class OccurrencesColumn4 extends AbstractColumnData 
{
	public OccurrencesColumn4() 
	{
		super("Occurrences", Messages.translate("table.column.occurrences"), 100);
	}

	@Override
	public Class<?> getValueType() 
	{
		return Integer.class;
	}

	/**
	 * The value shown is the row's word count.
	 */
	@Override
	protected Object computeValue(AbstractLink row) 
	{
		return row.getWordCount();
	}
}
