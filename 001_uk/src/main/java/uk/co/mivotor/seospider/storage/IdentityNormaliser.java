/*
 * A Normaliser that changes nothing. Strings, lists and maps come back as the very objects passed
 * in, the suppliers and key or value functions are never called, and reset has no state to clear.
 */
package uk.co.mivotor.seospider.storage;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

public final class IdentityNormaliser implements Normaliser {

    @Override
    public final String normalise(String str) {
        return str;
    }

    @Override
    public final <T extends List<String>> T normaliseList(T list, Supplier<T> supplier) {
        return list;
    }

    @Override
    public final <K, V, T extends Map<K, V>> T normaliseMap(T map, Function<K, K> keyNormaliser, Function<V, V> valueNormaliser, Supplier<T> supplier) {
        return map;
    }

    @Override
    public final void reset() {

    }
}
