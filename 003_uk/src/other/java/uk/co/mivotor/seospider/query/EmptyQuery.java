/*
 * Stands for a query with no text: it gives no predicate (null) and always reports itself invalid,
 * so there is nothing to filter with.
 */
package uk.co.mivotor.seospider.query;

import java.util.function.Predicate;

import uk.co.mivotor.utils.text.StyledToStringBuilder;

public final class EmptyQuery<T> implements Query<T> {
    @Override
    public final Predicate<T> toPredicate() {
        return null;
    }

    @Override
    public final boolean isValid() {
        return false;
    }

    @Override
    public final String toString() {
        return new StyledToStringBuilder("EmptyQuery", this).toString();
    }
}
