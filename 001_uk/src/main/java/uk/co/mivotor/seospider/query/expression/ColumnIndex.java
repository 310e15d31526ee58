package uk.co.mivotor.seospider.query.expression;

import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import javax.annotation.Nonnull;

/**
 * Case-insensitive name-to-column lookup.
 */
final class ColumnIndex<U> {
	/**
	 * Keys are trimmed lower-case names; a later column whose name normalizes to the same key
	 * replaces the earlier one.
	 */
	private final Map<String, U> byKey = new HashMap<>();

	ColumnIndex(Collection<U> columns, Function<U, String> nameFn) {
		columns.forEach(c -> byKey.put(normalize(nameFn.apply(c)), c));
	}

	/**
	 * Empty when nothing matches; " Title " and "title" find the same column.
	 */
	final Optional<U> find(@Nonnull String name) {
		return Optional.ofNullable(byKey.get(normalize(name)));
	}

	private static String normalize(String s) {
		return s.trim().toLowerCase(Locale.ROOT);
	}
}
