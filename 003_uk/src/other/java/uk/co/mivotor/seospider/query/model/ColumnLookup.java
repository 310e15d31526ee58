/*
 * Indexes items by a name taken from each one, trimmed and lower-cased, so find ignores case and
 * surrounding spaces; for example, " Title " is found by "TITLE".
 */
package uk.co.mivotor.seospider.query.model;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import javax.annotation.Nonnull;

final class ColumnLookup<U> {

    private final Map<String, U> index;

    ColumnLookup(Collection<U> collection, Function<U, String> function) {
        this.index = new HashMap<>();
        for (U u : collection) {
            // Items whose normalised names are equal overwrite one another, so the last one wins.
            this.index.put(function.apply(u).trim().toLowerCase(), u);
        }
    }

    final Optional<U> find(@Nonnull String name) {
        return Optional.ofNullable(this.index.get(name.trim().toLowerCase()));
    }
}
