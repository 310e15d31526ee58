/*
 * Renders a map as text, with one "key = value (Type)" line per entry in the map's iteration
 * order.
 */
package uk.co.mivotor.utils.collections;

import java.util.Map;

public final class MapUtils
{
	private MapUtils()
	{
	}

	public static <K, V> String toMultilineString(Map<K, V> map)
	{
		StringBuilder result  = new StringBuilder();
		result.append(System.lineSeparator());
		for (Map.Entry<K, V> entry : map.entrySet())
		{
			result.append(entry.getKey());
			result.append(" = ");
			// A null value prints as [null] rather than reaching getClass, which would throw on
			// null.
			if(entry.getValue() != null)
			{
				result.append(entry.getValue());
				result.append(" (");
				result.append(entry.getValue().getClass().getSimpleName());
				result.append(") ");
			}
			else
			{
				result.append("[null]");
			}

			result.append(System.lineSeparator());
		}

		return result.toString();
	}

}
