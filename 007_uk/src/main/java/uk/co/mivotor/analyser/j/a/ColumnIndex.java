/*
 * Looks up items by a name key that ignores case and surrounding spaces, so ' Price ' and 'price'
 * find the same item; when two items share a key, the later one replaces the earlier.
 */
package uk.co.mivotor.analyser.j.a;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import javax.annotation.Nonnull;

final class ColumnIndex<U> {

    private final Map<String, U> byName = new HashMap<>();

    ColumnIndex(Collection<U> collection, Function<U, String> function) {
        collection.forEach(item -> {
            String name = function.apply(item);
            byName.put(name.trim().toLowerCase(), item);
        });
    }

    final Optional<U> find(@Nonnull String s) {
        return Optional.ofNullable(byName.get(s.trim().toLowerCase()));
    }
}
