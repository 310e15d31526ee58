/*
 * StringPool that does no pooling. Every method hands back the very object it was given, and clear
 * has nothing to release. It suits callers that need a pool but not the memory saving of sharing
 * identical strings.
 */
package uk.co.mivotor.seospider.storage;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

public final class IdentityStringPool implements StringPool
{
    /**
     * @see StringPool#intern(String)
     */
    @Override
    public final String intern(final String value)
    {
        return value;
    }

    /**
     * @see StringPool#internList(List, Supplier)
     */
    @Override
    public final <T extends List<String>> T internList(final T list, final Supplier<T> listFactory)
    {
        // The list factory is never invoked, so no copy is made and the caller keeps the same list
        // instance.
        return list;
    }

    /**
     * @see StringPool#internMap(Map, Function, Function, Supplier)
     */
    @Override
    public final <K, V, T extends Map<K, V>> T internMap(final T map, final Function<K, K> keyInterner,
                                                         final Function<V, V> valueInterner, final Supplier<T> mapFactory)
    {
        // Neither interner nor the map factory is called, so keys and values stay as passed.
        return map;
    }

    /**
     * @see StringPool#clear()
     */
    @Override
    public final void clear()
    {
    }
}
