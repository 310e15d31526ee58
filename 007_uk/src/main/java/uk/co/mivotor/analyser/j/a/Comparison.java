/*
 * A single column-and-criterion condition that renders positive SQL by passing true to
 * Criterion.toSql, while NegatedCondition wraps a Comparison and passes false. Operator and value
 * are read through the criterion, so both condition kinds answer these accessors alike. Its
 * display form is the column name in square brackets followed by the criterion's text.
 */
package uk.co.mivotor.analyser.j.a;

import javax.annotation.Nullable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.analyser.j.a.a.Operator;

public final class Comparison<U extends SearchColumn> implements Condition<U> {

    private final ColumnRef<U> column;
    private final Criterion<U> criterion;

    public Comparison(ColumnRef<U> column, Criterion<U> criterion) {
        this.column = column;
        this.criterion = criterion;
    }

    @Override
    @Nullable
    public final String toSql() {
        // Null comes back when the column type does not accept the criterion's value.
        return criterion.toSql(column.column(), true);
    }

    @Override
    public final ColumnRef<U> column() {
        return column;
    }

    @Override
    public final Criterion<U> criterion() {
        return criterion;
    }

    @Override
    public final Operator operation() {
        return criterion.operation();
    }

    @Override
    public final String value() {
        return criterion.value();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Comparison other = (Comparison) o;
        return new EqualsBuilder()  
                .append(column, other.column)
                .append(criterion, other.criterion)
                .isEquals();
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(column)
                .append(criterion)
                .toHashCode();
    }

    @Override
    public final String toString() {
        return String.format("[%s] %s", column, criterion);
    }
}
