/*
 * Supplies an Integer column counting the structured data types on a page. The count is 0, never
 * null, when the page has no structured data.
 */
package seo.spider.columndata;

import java.util.Optional;

public final class TotalTypesColumn extends AbstractColumnData
{
	public TotalTypesColumn()
	{
		super("Total Types",
				uk.co.mivotor.seospider.i18n.Messages.translate("table.column.structured_data.total_types"),
				/*sizePixels*/
				100);
	}

	@Override
	public final Class<?> getValueType()
	{
		return Integer.class;
	}

	/**
	 * Despite its name, this override returns the cell value read from the page item's optional
	 * structured data.
	 */
	@Override
	protected final Object setVisible(final uk.co.mivotor.seospider.data.AbstractLink cachedPageItem)
	{
		int types = 0;
		Optional<uk.co.mivotor.seospider.structured.data.raw.RawStructuredData> structuredData = cachedPageItem.id2070281971();
		if(structuredData.isPresent())
		{
			types = structuredData.get().id();
		}
		return types;
	}
}
