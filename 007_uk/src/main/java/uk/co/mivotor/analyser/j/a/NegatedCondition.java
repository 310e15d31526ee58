/*
 * Negated form of a Comparison: it delegates column, criterion, operator and value to the wrapped
 * comparison and differs only in rendering. Its SQL comes from the same criterion with the
 * positive flag false, and its display puts Not before the criterion. Equality depends only on the
 * wrapped comparison, and since the classes differ, a negation never equals the plain comparison
 * it wraps.
 */
package uk.co.mivotor.analyser.j.a;

import javax.annotation.Nullable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.analyser.j.a.a.Operator;

public final class NegatedCondition<U extends SearchColumn> implements Condition<U> {

    private final Comparison<U> comparison;

    public NegatedCondition(Comparison<U> comparison) {
        this.comparison = comparison;
    }

    @Override
    @Nullable
    public final String toSql() {
        // Calls the criterion directly rather than comparison.toSql(), which would always render
        // the positive form.
        return comparison.criterion().toSql(comparison.column().column(), false);
    }

    @Override
    public final Criterion<U> criterion() {
        return comparison.criterion();
    }

    @Override
    public final ColumnRef<U> column() {
        return comparison.column();
    }

    @Override
    public final Operator operation() {
        return comparison.operation();
    }

    @Override
    public final String value() {
        return comparison.value();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NegatedCondition other = (NegatedCondition) o;
        return new EqualsBuilder().append(comparison, other.comparison).isEquals();
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(17, 37).append(comparison).toHashCode();
    }

    @Override
    public final String toString() {
        String s;
        if (comparison != null) {
            s = "[%s] Not %s".formatted(comparison.column(), comparison.criterion());
        } else {
            s = "NULL";
        }

        return s;
    }
}
