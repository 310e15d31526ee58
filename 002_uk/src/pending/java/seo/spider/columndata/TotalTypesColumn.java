package seo.spider.columndata;

import java.util.Optional;

/**
 * Shows the type count from the structured data, or 0 when the page has none.
 */
public final class TotalTypesColumn extends id406866189
{
	public TotalTypesColumn()
	{
		super("Total Types",
				uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.structured_data.total_types"),
				/*sizePixels*/
				100);
	}

	@Override
	public final Class<?> id1986286646()
	{
		return Integer.class;
	}

	@Override
	protected final Object id1986286646(final uk.co.mivotor.seospider.data.id995128248 cachedPageItem)
	{
		int types = 0;
		Optional<uk.co.mivotor.seospider.structured.data.raw.id142006137> structuredData = cachedPageItem.id2070281971();
		if(structuredData.isPresent())
		{
			types = structuredData.get().id();
		}
		return types;
	}
}
