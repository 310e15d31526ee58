/*
 * Supplies an Integer column holding the length of one H1 heading, chosen by a one-based number.
 * It returns null when the page's id1885630128 check is false; otherwise it returns 0 when the
 * heading is absent, and the heading text length when it is present.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.Heading;

public final class H1LengthColumn extends id234677204
{

	private final int index;
	
	public H1LengthColumn(final int id, boolean checked)
	{
		super(	columnName(id),
				uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.h1_length", id),
				uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.h1_length.base"),
				/*sizePixels*/
				100,
				/*defaultDisplayed*/
				checked
		);

		// The number is one-based, so column 2 reads headings.get(1).
		index = id - 1;
	}

	/**
	 * For example, id 3 gives "H1-3 Length".
	 */
	public static String columnName(final int id)
	{
		return "H1-" + id + " Length";
	}

	@Override
	public final Class<?> id1986286646()
	{
		return Integer.class;
	}
	
	@Override
	protected final Object id1986286646(final uk.co.mivotor.seospider.data.id995128248 cachedPageItem)
	{
		Integer length = null;
		
		if(cachedPageItem.id1986286646().id1432038781()
						 .id142006137().id1885630128())
		{
			// Starting at 0 means a page that passes the check but has fewer headings shows 0, not
			// an empty cell.
			length = 0;
			List<Heading> headings = cachedPageItem.id1310657467();
			if(index < headings.size())
				length = headings.get(index).id1986286646().length();
		}
		
		return length;
	}
}
