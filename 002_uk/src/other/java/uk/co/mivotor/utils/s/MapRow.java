/*
 * Stores a row as strings keyed by 0-based column and filled by appending, so columns never added
 * read as null. Equality and hashing cover both the map and the append count.
 */
package uk.co.mivotor.utils.s;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Row of data read
 */

public final class MapRow implements DataRow {

    private final Map<Integer, String> values = new HashMap<>();
    private int count = 0;

    public MapRow() {
    }

    @Override
    public final String getValue(int column) {
        return values.get(column);
    }

    public final void add(String value) {
        // Each add takes the next column: three adds fill keys 0, 1 and 2, and a null value is
        // stored like any other.
        values.put(count, value);
        count++;
    }

    @Override
    public final String toString() {
        // Lists the values only, without their column keys.
        return values.values().toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }
        MapRow rhs = (MapRow) obj;
        return new EqualsBuilder()
                .append(this.count, rhs.count)
                .append(this.values, rhs.values)
                .isEquals();
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(values)
                .append(count)
                .toHashCode();
    }

}
