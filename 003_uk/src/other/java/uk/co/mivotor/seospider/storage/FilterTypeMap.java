/*
 * Holds one filter store per FilterKeyType, each created once by the mapper at construction and
 * kept in an EnumMap. Lookups return that same store, and resetType clears it in place instead of
 * replacing it, so callers holding the store see it emptied.
 */
package uk.co.mivotor.seospider.storage;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;
import java.util.function.Function;

import uk.co.mivotor.seospider.storage.db.FilterKeyType;

/**
 * For holding data structures that are keyed by the {@link FilterKeyType}.
 */
public final class FilterTypeMap {

	private final Map<FilterKeyType, SeoElementFilterStore> valuesByType;

	public FilterTypeMap(final Function<FilterKeyType, SeoElementFilterStore> mapper) {
		valuesByType = new EnumMap<>(FilterKeyType.class);
		Arrays.stream(FilterKeyType.values()).forEach(type -> valuesByType.put(type, mapper.apply(type)));
	}

	public SeoElementFilterStore getForType(FilterKeyType type) {
		return valuesByType.get(type);
	}

	public void resetType(final FilterKeyType key) {
		valuesByType.get(key).clear();
	}

}
