/*
 * Cuts memory use by mapping each distinct string value to a single shared instance in a
 * ConcurrentHashMap. intern is the core step, and internAll and internMap apply it to lists and
 * maps. Each lookup also feeds StringPoolStats, which counts hits and misses and sums the bytes of
 * the duplicates that were replaced. clear empties the pool but keeps the statistics.
 */
package uk.co.mivotor.seospider.storage.a;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import uk.co.mivotor.seospider.storage.StringInterner;
import uk.co.mivotor.utils.utils.Formatters;

/**
 * a string pool implementation used to lower memory usage, by sharing references to strings, rather than duplicating them.
 */
public final class StringPool implements StringInterner {

    /** the pool of interned strings, each mapped to itself */
    private ConcurrentMap<String, String> pool;

    /** hit, miss and saved memory statistics for the pool */
    private StringPoolStats stats;

    public StringPool() {
        // 1000 is only an initial capacity, and the map grows past it as needed.
        this.pool = new ConcurrentHashMap<>(1000);
        this.stats = new StringPoolStats();
    }

    /**
     * A null input returns null and touches neither the pool nor the statistics.
     */
    @Override
    public final String intern(final String str) {
        if (str == null) {
            return null;
        }

        // putIfAbsent does the check and the insert in one atomic step and returns the earlier
        // value or null. On the first "abc" it stores the input, counts a miss and returns the
        // input. On a later, different "abc" object it returns the pooled instance, counts a hit
        // and adds 3 to the saved bytes under the default charset.
        final String stored = pool.putIfAbsent(str, str);
        stats.record(stored, str);
        return (stored == null) ? str : stored;
    }

    /**
     * A null list returns null. Otherwise each element is interned into a new list from
     * listSupplier in the same order, and null elements stay null.
     */
    @Override
    public final <T extends List<String>> T internAll(final T list, final Supplier<T> listSupplier) {
        if (list == null) {
            return null;
        }

        return list.stream()
            .map(this::intern)
            .collect(Collectors.toCollection(listSupplier));
    }

    /**
     * The key and value mappers are supplied by the caller, so interning happens only if they call
     * intern. If two keys map to the same result, the first entry kept by the stream wins.
     */
    @Override
    public final <K, V, T extends Map<K, V>> T internMap(final T map, final Function<K, K> keyMapper,
        final Function<V, V> valueMapper, final Supplier<T> mapSupplier) {
        if (map == null) {
            return null;
        }

        return map.entrySet()
            .stream()
            .collect(Collectors.toMap(
                e -> keyMapper.apply(e.getKey()),
                e -> valueMapper.apply(e.getValue()),
                (o1, o2) -> o1,
                mapSupplier
            ));
    }

    @Override
    public final void clear() {
        pool.clear();
    }

    @Override
    public final String toString() {
        return "StringPool [size=" + Formatters.COUNT.format(pool.size())
            + ", mStats=" + stats
            + "]";
    }

}
