/*
 * Wraps a search column as the column reference of a condition. Equality and hash code follow the
 * wrapped column, and both name() and toString() give the column's name.
 */
package uk.co.mivotor.analyser.j.a;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public final class ColumnRef<U extends SearchColumn> {

    private final U column;

    public ColumnRef(U column) {
        this.column = column;
    }

    public final String name() {
        return column.name();
    }

    /**
     * Package-private so SQL building can read the column's name and type.
     */
    final U column() {
        return column;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ColumnRef other = (ColumnRef) o;
        return new EqualsBuilder()
                .append(column, other.column)
                .isEquals();
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(column)
                .toHashCode();
    }

    @Override
    public final String toString() {
        return column.name();
    }
}
