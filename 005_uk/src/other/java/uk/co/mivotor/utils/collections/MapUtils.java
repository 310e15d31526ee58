/*
 * Formats a map as text, starting with a line break, with one "key = value (Type)" line per entry
 * in sorted key order.
 */
package uk.co.mivotor.utils.collections;

import java.util.Map;
import java.util.TreeSet;

public final class MapUtils {
	
	// Constructor
	private MapUtils() {}
	
	public static <K, V> String toMultilineString(final Map<K,V> values) {
		final StringBuilder sb = new StringBuilder();
		sb.append(System.lineSeparator());
		// The TreeSet sorts by natural ordering, so keys must be mutually Comparable and non-null
		// or this throws; e.g. {b=2, a=null} gives "a = [null]" then "b = 2 (Integer) ".
		for (final K key : new TreeSet<>(values.keySet())) {
			final V value = values.get(key);
			sb.append(key);
			sb.append(" = ");
			if (value != null) {
				sb.append(value);
				sb.append(" (");
				sb.append(value.getClass().getSimpleName());
				sb.append(") ");
			} else {
				sb.append("[null]");
			}
			sb.append(System.lineSeparator());
		}
		return sb.toString();
	}

}
