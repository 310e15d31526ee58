/*
 * Integer column that takes the raw structured data error count and adds one when
 * RdfUtils.hasStructuredDataItems reports items for the row.
 */
package seo.spider.columndata;

import java.util.Optional;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.structured.data.raw.RawStructuredData;
import uk.co.mivotor.seospider.structured.data.rdf.RdfUtils;

public final class TotalErrorsColumn extends AbstractColumnData
{
	public TotalErrorsColumn()
	{
		super("Total Errors", Messages.translate("table.column.structured_data.errors"), 90);
	}

	@Override
	public Class<?> getValueType()
	{
		return Integer.class;
	}

	@Override
	protected Object computeValue(AbstractLink row)
	{
		// Stays 0 when the row has no raw structured data.
		int count = 0;

		Optional<RawStructuredData> document = row.getStructuredData();
		if(document.isPresent())
		{
			count = document.get().getErrorCount();
		}

		// For example, 2 raw errors plus RDF items gives 3, and no raw data with RDF items gives
		// 1.
		if(RdfUtils.hasStructuredDataItems(row))
		{
			count++;
		}

		return count;
	}
}
