package seo.spider.columndata;

import java.util.Optional;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.structured.data.raw.RawStructuredData;
import uk.co.mivotor.seospider.structured.data.schema.StructuredDataUtils;

public final class TotalErrorsColumn extends AbstractColumnData
{
	public TotalErrorsColumn()
	{
		super("Total Errors", Messages.get("table.column.structured_data.errors"), 90);
	}

	@Override
	public Class<?> getValueType()
	{
		return Integer.class;
	}

	/**
	 * Errors from the structured data document, plus one more when StructuredDataUtils.hasContent
	 * holds; with no document and no content the count is zero.
	 */
	@Override
	protected Object computeValue(AbstractCacheableData row)
	{
		int count = 0;

		Optional<RawStructuredData> document = row.getDocument();
		if(document.isPresent())
		{
			count = document.get().getErrorCount();
		}

		if(StructuredDataUtils.hasContent(row))
		{
			count++;
		}

		return count;
	}
}
