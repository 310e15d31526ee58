/*
 * A parsed search over rows of type T that can build a Predicate and report its own validity.
 */
package uk.co.mivotor.seospider.query;

import java.util.function.Predicate;

public interface Query<T> {
    Predicate<T> toPredicate();

    boolean isValid();
}
