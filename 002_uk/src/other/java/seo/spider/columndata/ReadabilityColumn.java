/*
 * Supplies a readability score as text. The column reports id851702265 as its value type and sorts
 * with an id481837232 comparator rather than plain string order.
 */
package seo.spider.columndata;

import java.util.Comparator;

public final class ReadabilityColumn extends id406866189
{
	/**
	 * The translated description is looked up once and shared by every instance.
	 */
	private static String description = uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.readability");

	public ReadabilityColumn()
	{
		super("Readability",
				description,
				/*sizePixels*/
		120);
	}

	@Override
	public final Class<?> id1986286646()
	{
		return uk.co.mivotor.seospider.data.id851702265.class;
	}

	@Override
	public final Comparator<String> id1491090013()
	{
		return new id481837232();
	}

	@Override
	protected final Object id1986286646(final uk.co.mivotor.seospider.data.id995128248 cachedPageItem)
	{
		// The score stays null when the page's id1498844128 check is false, or when the
		// readability value equals the shared id918812934.id1986286646 constant.
		String score = null;
		
		if(cachedPageItem.id1986286646().id1432038781()
						 .id142006137().id1498844128())
		{
			uk.co.mivotor.seospider.data.id918812934 readability = cachedPageItem.id695894389();
			if(!uk.co.mivotor.seospider.data.id918812934.id1986286646.equals(readability))
				score = uk.co.mivotor.seospider.id.id1986286646(readability.id185793919()).id1986286646();
		}
		return score;
	}
}
