package uk.co.mivotor.utils.r;

import java.util.function.Predicate;

/** Useful prefabricated predicates. */
public final class Predicates {
    /**
     * Raw shared instances, so one object serves every type parameter. The unchecked cast cannot
     * fail in use because the argument is never read.
     */
    private static final Predicate ALWAYS_TRUE = ignored -> true;
    private static final Predicate ALWAYS_FALSE = ignored -> false;

    /**
     * Returns a predicate that always returns {@code true}.
     *
     * @param <T> The predicate types.
     *
     * @return The predicate.
     */
    @SuppressWarnings("unchecked")
    public static <T> Predicate<T> alwaysTrue() {
        return (Predicate<T>) ALWAYS_TRUE;
    }

    /**
     * Returns a predicate that always returns {@code false}.
     *
     * @param <T> The predicate types.
     *
     * @return The predicate.
     */
    @SuppressWarnings("unchecked")
    public static <T> Predicate<T> alwaysFalse() {
        return (Predicate<T>) ALWAYS_FALSE;
    }
}
