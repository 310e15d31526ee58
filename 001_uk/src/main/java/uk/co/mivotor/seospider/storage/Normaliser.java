/*
 * Rewrites strings, and lists and maps of them, into a normalised form. The list and map methods
 * take a supplier of the same collection type, which an implementation can use to build its
 * result, and reset clears any state the implementation keeps.
 */
package uk.co.mivotor.seospider.storage;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

public interface Normaliser {

    String normalise(String str);

    <T extends List<String>> T normaliseList(T list, Supplier<T> supplier);

    <K, V, T extends Map<K, V>> T normaliseMap(T map, Function<K, K> keyNormaliser, Function<V, V> valueNormaliser, Supplier<T> supplier);

    void reset();
}
