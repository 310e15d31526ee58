/*
 * Supplies an Integer column holding the length of one page title, chosen by a one-based number.
 * It returns null when the page's id615660173 check is false; otherwise it returns 0 when the
 * title is absent, and the character count of the title when it is present.
 */
package seo.spider.columndata;

import java.util.List;

public final class TitleLengthColumn extends id1088717679
{

	private final int index;
	
	public TitleLengthColumn(final int id, boolean checked)
	{
		super(	columnName(id),
				uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.title_length", id),
				uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.title_length.base"),
				/*sizePixels*/
				100,
				/*defaultDisplayed*/
				checked
		);

		// The number is one-based, so column 1 reads titles.get(0).
		index = id - 1;
	}

	/**
	 * For example, id 2 gives "Title 2 Length".
	 */
	public static String columnName(final int id)
	{
		return "Title " + id + " Length";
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
						 .id142006137().id615660173())
		{
			// A page that passes the check but has fewer titles shows 0; for example, column 2 on
			// a page with one title gives 0.
			length = 0;
			List<String> titles = cachedPageItem.id1801461608();
			if(index < titles.size())
				length = titles.get(index).length();
		}
		
		return length;
	}

}
