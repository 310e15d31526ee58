package seo.spider.columndata;

public final class OccurrencesColumn extends AbstractColumnData
{
	public OccurrencesColumn()
	{
		super("Occurrences",
				uk.co.mivotor.seospider.i18n.Messages.translate("table.column.occurrences"),
				/*sizePixels*/
				100);
	}

	@Override
	public final Class<?> id1986286646()
	{
		return Integer.class;
	}
	
	@Override
	protected final Object id1986286646(final uk.co.mivotor.seospider.data.AbstractLink cachedPageItem)
	{
		// Always a count, so 0 rather than null when there are no entries.
		return cachedPageItem.id531321837().size();
	}
}
