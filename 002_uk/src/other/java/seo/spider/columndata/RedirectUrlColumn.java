/*
 * Supplies a String column holding the redirect URL stored on the cached page item, passed through
 * unchanged, including when it is null.
 */
package seo.spider.columndata;

public final class RedirectUrlColumn extends id406866189
{
	public RedirectUrlColumn()
	{
		super("Redirect URL",
				uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.redirect_url"),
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
		return cachedPageItem.id1706224008();
	}
}
