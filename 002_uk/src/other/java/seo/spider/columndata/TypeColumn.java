/*
 * Supplies a String column naming one structured data type of a page, chosen by a one-based
 * number. The value is "" when there is no structured data or when there are too few types.
 */
package seo.spider.columndata;

import java.util.ArrayList;
import java.util.Optional;
import java.util.Set;

public class TypeColumn extends id406866189
{

	private int index;

	public TypeColumn(int typeNumber, boolean checked)
	{
		super	(columnName(typeNumber),
				uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.structured_data.type", typeNumber),
				uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.structured_data.type.base"),
				/*sizePixels*/
				100,
				checked);

		// The number is one-based, so "Type-1" reads position 0.
		this.index = typeNumber - 1;
	}

	public static String columnName(int typeNumber)
	{
		return "Type-" + typeNumber;
	}

	@Override
	public final Class<?> id1986286646()
	{
		return String.class;
	}

	@Override
	protected final Object id1986286646(final uk.co.mivotor.seospider.data.id995128248 cachedPageItem)
	{
		String type = "";
		Optional<uk.co.mivotor.seospider.structured.data.raw.id142006137> structuredData = cachedPageItem.id2070281971();
		if(structuredData.isPresent())
		{
			// Types come from a Set, which has no index, so the whole set is copied into a list on
			// each call. The type found at a given position follows the set's iteration order.
			Set<String> types = structuredData.get().id1434253325();
			if(index < types.size())
			{
				type = new ArrayList<>(types).get(index);
			}
		}
		return type;
	}
}
