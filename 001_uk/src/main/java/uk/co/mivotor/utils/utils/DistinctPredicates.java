/*
 * Builds a stateful filter that passes only the first element for each extracted key. Its map is a
 * ConcurrentHashMap, so a null key throws.
 */
package uk.co.mivotor.utils.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;

public final class DistinctPredicates {

	public static <T> Predicate<T> distinctBy(final Function<T, Object> keyExtractor) {
		Map<Object, Boolean> seen = new ConcurrentHashMap<>();
		return (final T t) -> {
			Object key = keyExtractor.apply(t);
			return null == seen.putIfAbsent(key, Boolean.TRUE);
		};
	}

}
