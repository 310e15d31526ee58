/*
 * Supplies a String column holding one meta refresh value of a page, chosen by a one-based number.
 * Unlike several sibling columns, it returns "" rather than null when the page has fewer
 * refreshes.
 */
package seo.spider.columndata;

import java.util.List;

public class MetaRefreshColumn extends id406866189
{
	private final int index;

	public MetaRefreshColumn(final int refreshCount, boolean checked)
	{
		super	(columnName(refreshCount),
				uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.meta_refresh", refreshCount),
				uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.meta_refresh.base"),
				/*sizePixels*/
				400,
				checked);

		// The number is one-based, so "Meta Refresh 1" reads element 0.
		this.index = refreshCount - 1;
	}

	public static String columnName(final int id)
	{
		return "Meta Refresh " + id;
	}

	@Override
	public final Class<?> id1986286646()
	{
		return String.class;
	}

	@Override
	protected final Object id1986286646(final uk.co.mivotor.seospider.data.id995128248 cachedPageItem)
	{
		String refresh = "";
		final List<uk.co.mivotor.seospider.data.id572319816> metaRefreshes = cachedPageItem.id408850257();

		// For example, column 3 on a page with two refreshes keeps the "" default.
		if(index < metaRefreshes.size())
		{
			refresh=metaRefreshes.get(index).id247932021();
		}
		return refresh;
	}

}
