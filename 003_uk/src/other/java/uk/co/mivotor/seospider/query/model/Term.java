/*
 * Binds one criterion to one column, forming the basic unit of a query. Its predicate and validity
 * come from the criterion applied to that column, and its operator and value are read through from
 * the criterion. SimpleQuery holds one directly, and Negation wraps one to invert it.
 */
package uk.co.mivotor.seospider.query.model;

import java.util.function.Predicate;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.filter.operator.StringOperator;

public final class Term<T, U extends Column2<T>> implements Proposition<T, U> {
    private final Column<U> column;
    private final Criterion<T, U> criterion;

    public Term(Column<U> column2, Criterion<T, U> criterion2) {
        this.column = column2;
        this.criterion = criterion2;
    }

    @Override
    public final Predicate<T> toPredicate() {
        // Throws IllegalArgumentException when the column is null; isValid reports that case as
        // false beforehand.
        return this.criterion.toPredicate(this.column);
    }

    @Override
    public final boolean isValid() {
        // The column is checked first, so a null column is reported invalid without consulting the
        // criterion.
        return this.column != null && this.criterion.isValid();
    }

    @Override
    public final Column<U> getColumn() {
        return this.column;
    }

    @Override
    public final Criterion<T, U> getCriterion() {
        return this.criterion;
    }

    @Override
    public final StringOperator getStatus() {
        return this.criterion.getStatus();
    }

    @Override
    public final String getValue() {
        return this.criterion.getValue();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Term term = (Term) obj;
        return new EqualsBuilder().append(this.column, term.column).append(this.criterion, term.criterion).isEquals();
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(17, 37).append(this.column).append(this.criterion).toHashCode();
    }

    @Override
    public final String toString() {
        // Prints the column in square brackets followed by the criterion.
        return String.format("[%s] %s", new Object[]{this.column, this.criterion});
    }
}
