/*
 * Interns strings, and the strings inside lists and maps, so equal values can share one instance.
 * The collection methods take factories for new containers, and clear drops pooled strings.
 */
package uk.co.mivotor.seospider.storage;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

public interface StringPool
{
    String intern(String value);
    <T extends List<String>> T internList(T list, Supplier<T> listFactory);
    <K, V, T extends Map<K, V>> T internMap(T map, Function<K, K> keyInterner, Function<V, V> valueInterner, Supplier<T> mapFactory);
    void clear();
}
