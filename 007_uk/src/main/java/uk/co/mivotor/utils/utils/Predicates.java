/*
 * Builds a stateful predicate that accepts an element only when its extracted key has not been
 * seen before by that same predicate instance.
 */
package uk.co.mivotor.utils.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;

public final class Predicates
{

    public static <T> Predicate<T> distinctByKey(Function<T, Object> keyExtractor)
    {
        final Map<Object, Boolean> seen = new ConcurrentHashMap<>();
        // putIfAbsent returns null only on the first insert of a key, so any later element with an
        // equal key tests false.
        return t -> seen.putIfAbsent(keyExtractor.apply(t), Boolean.TRUE) == null;
    }

}
