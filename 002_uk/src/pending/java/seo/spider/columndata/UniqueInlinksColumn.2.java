package seo.spider.columndata;

public final class UniqueInlinksColumn extends AbstractColumnData
{
	public UniqueInlinksColumn()
	{
		super("Unique Inlinks",
				uk.co.mivotor.seospider.i18n.Messages.translate("table.column.unique_inlinks"),
				/*sizePixels*/
				100);
	}

	@Override
	public final Class<?> id1986286646()
	{
		return Integer.class;
	}
	
	/**
	 * Null unless links are stored; the count comes from the node summaries for this page.
	 */
	public static Integer uniqueInlinks(uk.co.mivotor.seospider.data.AbstractLink cachedPageItem)
	{
		Integer uniqueInlinks = null;
		
		boolean linksStored = cachedPageItem.id1986286646().id1432038781().id142006137().id896187477();
		uk.co.mivotor.seospider.storage.InlinkCountsDatabase nodeSummaries = cachedPageItem.id1986286646().id1491090013();
		if(linksStored)
		{
			uniqueInlinks = nodeSummaries.id1986286646(cachedPageItem.id945878610()).id142006137();
		}
		
		return uniqueInlinks;
	}
	
	@Override
	protected final Object id1986286646(final uk.co.mivotor.seospider.data.AbstractLink cachedPageItem)
	{
		return uniqueInlinks(cachedPageItem);
	}
}
