/*
 * Interns strings so that equal values share one instance: normalise keeps the first copy it sees
 * in a concurrent map, returns it for every later equal string, and records a hit or miss in
 * StringPoolStats. normaliseList runs each element through normalise, while normaliseMap applies
 * only the transforms the caller passes.
 */
package uk.co.mivotor.seospider.storage.memory;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import uk.co.mivotor.utils.utils.NumberFormat;

public final class StringPool implements uk.co.mivotor.seospider.storage.Normaliser {

    private ConcurrentMap<String, String> strings;
    private StringPoolStats stats;

    public StringPool() {
        this.strings = new ConcurrentHashMap<>(1000);
        this.stats = new StringPoolStats();
    }

    @Override
    public String normalise(String value) {
        if(value == null){
            return null;
        }
        // putIfAbsent returns the earlier instance or null; for example, the first "home" is
        // stored and returned, and a second, separate "home" gets the first one back.
        String old = strings.putIfAbsent(value, value);

        stats.record(old, value);

        return old == null ? value : old;
    }

    @Override
    public <T extends List<String>> T normaliseList(T list, Supplier<T> listSupplier) {
        if (list == null) {
            return null;
        }

        return list.stream().map(this::normalise).collect(Collectors.toCollection(listSupplier));
    }

    @Override
    public <K, V, T extends Map<K, V>> T normaliseMap(T map, Function<K, K> keyTransform, Function<V, V> valueTransform, Supplier<T> mapSupplier) {
        if (map == null) {
            return null;
        }

        // If two keys become equal after keyTransform, the first value is kept.
        return map.entrySet().stream().collect(Collectors.toMap(e -> keyTransform.apply(e.getKey()), e -> valueTransform.apply(e.getValue()), (t, t2) -> t, mapSupplier));
    }

    @Override
    public void reset() {
        // Only the pool is emptied; the counters in stats keep running.
        strings.clear();
    }

    @Override
    public String toString() {
        return "StringPool [size=" + NumberFormat.USER.format(strings.size()) +
                ", mStats=" + stats +
                "]";
    }

}
