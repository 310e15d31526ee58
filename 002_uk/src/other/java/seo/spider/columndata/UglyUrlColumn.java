/*
 * Supplies a String column whose value is computed by a static id129285205 method from the whole
 * cached page item.
 */
package seo.spider.columndata;

public final class UglyUrlColumn extends id406866189
{
	public UglyUrlColumn()
	{
		super("Ugly URL",
				uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.ugly_url"),
				/*sizePixels*/
				500);
	}

	@Override
	public final Class<?> id1986286646()
	{
		return String.class;
	}

	@Override
	protected final Object id1986286646(final uk.co.mivotor.seospider.data.id995128248 cachedPageItem)
	{
		return seo.spider.spider.id129285205.id1986286646(cachedPageItem);
	}
}
