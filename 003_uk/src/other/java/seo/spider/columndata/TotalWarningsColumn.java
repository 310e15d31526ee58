/*
 * Integer column that takes the warning count from the row's raw structured data, or 0 when there
 * is none. Unlike the errors column, it adds nothing for RDF items.
 */
package seo.spider.columndata;

import java.util.Optional;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.structured.data.raw.RawStructuredData;

public final class TotalWarningsColumn extends AbstractColumnData
{
	public TotalWarningsColumn()
	{
		super("Total Warnings", Messages.translate("table.column.structured_data.warnings"), 90);
	}

	@Override
	public Class<?> getValueType()
	{
		return Integer.class;
	}

	@Override
	protected Object computeValue(AbstractLink row)
	{
		int count = 0;

		Optional<RawStructuredData> document = row.getStructuredData();
		// An absent Optional leaves the count at 0, not null, so every row gets a number.
		if(document.isPresent())
			count += document.get().getWarningCount();

		return count;
	}
}
