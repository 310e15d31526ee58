/*
 * Supplies an Integer column with a page's outlink count. It is null when the page's id896187477
 * check is false.
 */
package seo.spider.columndata;

public final class OutlinksColumn extends id406866189
{
	public OutlinksColumn()
	{
		super("Outlinks",
				uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.outlinks"),
				/*sizePixels*/
		75);
	}

	@Override
	public final Class<?> id1986286646()
	{
		return Integer.class;
	}

	@Override
	protected final Object id1986286646(final uk.co.mivotor.seospider.data.id995128248 cachedPageItem)
	{
		Integer outlinks = null;
		
		if(cachedPageItem.id1986286646().id1432038781()
				 .id142006137().id896187477())
			outlinks = cachedPageItem.id1922569416().id1986286646();
		
		return outlinks;
	}
}
