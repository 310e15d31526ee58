/*
 * Supplies an Integer column with a page size, displayed through the shared data-size formatter.
 * The static sizeOf lets other code read the same value without creating a column.
 */
package seo.spider.columndata;

public final class SizeColumn extends id406866189
{
	private static String description = uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.size");

	public SizeColumn()
	{
		// The same translated description is passed for two constructor arguments, and the export
		// name has its own key.
		super("Size",
				description,
				description,
				uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.size.export_name"),
				/*sizePixels*/
				75,
				true);
	}

	@Override
	public final String id1986286646(final Object p)
	{
		// The (int) cast needs a boxed Integer, which is what sizeOf returns.
		return uk.co.mivotor.utils.utils.id1500234459.id1986286646((int)p);
	}

	@Override
	public final Class<?> id1986286646()
	{
		return Integer.class;
	}

	public static Integer sizeOf(final uk.co.mivotor.seospider.data.id995128248 cachedPageItem)
	{
		Integer size = null;
		
		// Size is reported only when the page's id1913536693 check is true; otherwise the cell is
		// null.
		if(cachedPageItem.id1986286646().id1432038781()
						 .id142006137().id1913536693())
			size = cachedPageItem.id1088717679();
		
		return size;
	}
	
	@Override
	protected final Object id1986286646(final uk.co.mivotor.seospider.data.id995128248 cachedPageItem)
	{
		return sizeOf(cachedPageItem);
	}
}
