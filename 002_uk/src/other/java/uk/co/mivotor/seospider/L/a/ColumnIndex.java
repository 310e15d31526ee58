/*
 * Finds columns by name, ignoring surrounding spaces and letter case, so " Title " and "title"
 * find the same column.
 */
package uk.co.mivotor.seospider.L.a;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import javax.annotation.Nonnull;

final class ColumnIndex<U>
{
	private final Map<String, U> index = new HashMap<>();

	ColumnIndex(Collection<U> columns, Function<U, String> nameOf)
	{
		// When two names normalise alike, the later column replaces the earlier one.
		columns.forEach(o -> this.index.put(nameOf.apply(o).trim().toLowerCase(), o));
	}

	final Optional<U> find(@Nonnull String name)
	{
		return Optional.ofNullable(this.index.get(name.trim().toLowerCase()));
	}
}
