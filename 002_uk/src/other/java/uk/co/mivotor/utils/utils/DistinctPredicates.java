/*
 * Builds stream filter predicates that pass only the first element for each extracted key.
 */
package uk.co.mivotor.utils.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Utility for filtering streams
 */
public final class DistinctPredicates {

    public static <T> Predicate<T> distinctByKey(Function<T, Object> keyExtractor) {
        Map<Object, Boolean> seen = new ConcurrentHashMap<>();
        // putIfAbsent returns null only on a key's first arrival; each predicate keeps its own
        // map.
        return t -> seen.putIfAbsent(keyExtractor.apply(t), Boolean.TRUE) == null;
    }
}
