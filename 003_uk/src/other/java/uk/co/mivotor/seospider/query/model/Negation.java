/*
 * Wraps a single term and inverts its whole predicate. The column, criterion, operator, value and
 * validity all come straight from the term. This is separate from the criterion's own negated
 * flag, which is passed into the operator instead.
 */
package uk.co.mivotor.seospider.query.model;

import java.util.function.Predicate;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.filter.operator.StringOperator;

public final class Negation<T, U extends Column2<T>> implements Proposition<T, U> {

    private final Term<T, U> term;

    public Negation(Term<T, U> term2) {
        this.term = term2;
    }

    @Override
    public final Criterion<T, U> getCriterion() {
        return this.term.getCriterion();
    }

    @Override
    public final boolean isValid() {
        return this.term.isValid();
    }

    @Override
    public final Predicate<T> toPredicate() {
        // The term's predicate runs first and its result is flipped, so a row the term rejects
        // passes. A null term throws here.
        return this.term.toPredicate().negate();
    }

    @Override
    public final Column<U> getColumn() {
        return this.term.getColumn();
    }

    @Override
    public final StringOperator getStatus() {
        return this.term.getStatus();
    }

    @Override
    public final String getValue() {
        return this.term.getValue();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return new EqualsBuilder().append(this.term, ((Negation) obj).term).isEquals();
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(17, 37).append(this.term).toHashCode();
    }

    @Override
    public final String toString() {
        // Prints something like "[col] Not criterion", or NULL when there is no term.
        return this.term != null ? "[%s] Not %s".formatted(this.term.getColumn(), this.term.getCriterion()) : "NULL";
    }
}
