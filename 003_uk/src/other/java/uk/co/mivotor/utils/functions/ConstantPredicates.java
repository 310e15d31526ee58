package uk.co.mivotor.utils.functions;

import java.util.function.Predicate;

/**
 * Container for Singleton instances of predicates that always return true or false.
 *
 */
public final class ConstantPredicates {

    /**
     * One shared untyped instance serves every type argument; the raw cast is harmless because the
     * lambda never reads its argument.
     */
    @SuppressWarnings("unchecked")
    private static final Predicate truePredicate = (o) -> true;

    @SuppressWarnings("unchecked")
    private static final Predicate falsePredicate = (o) -> false;

    /**
     * Get a Predicate that returns true when tested with any type.
     *
     * @param <T> Type to test.
     * @return Predicate that always returns true.
     */
    public static <T> Predicate<T> alwaysTrue() {
        // Returns the same instance on every call, so results can be compared by identity.
        return truePredicate;
    }

    /**
     * Get a Predicate that returns false when tested with any type.
     *
     * @param <T> Type to test.
     * @return Predicate that always returns false.
     */
    public static <T> Predicate<T> alwaysFalse() {
        return falsePredicate;
    }
}
