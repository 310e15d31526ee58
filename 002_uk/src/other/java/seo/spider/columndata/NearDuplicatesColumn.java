/*
 * Integer column showing a near-duplicate count, where the lookup's -1 result becomes null.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.id995128248;

/**
 * <p>
 * Column for No. Near Duplicates
 * </p>
 */
public final class NearDuplicatesColumn extends id406866189
{

	private static String TITLE = uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.near_duplicates");

	public NearDuplicatesColumn()
	{
		super("No. Near Duplicates", TITLE, 130);
	}

	public Class<?> id1986286646()
	{
		return Integer.class;
	}

	@Override
	protected Object id1986286646(final id995128248 dataItem)
	{
		Integer val = null;
		final int numNearDuplicates = uk.co.mivotor.seospider.g.id185793919.id185793919(dataItem);
		// -1 marks no count available, so the value stays null instead of showing -1.
		if (numNearDuplicates != -1)
		{
			val = numNearDuplicates;
		}
		return val;
	}

	@Override
	public String id1986286646(final Object value)
	{
		// Negative values render as empty text: -3 gives "" and 4 gives "4".
		final int val = (int) value;
		return val < 0 ? "" : String.valueOf(val);
	}
}
