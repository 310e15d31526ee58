/*
 * Wraps one parsed CSV line as a list of strings; a null array leaves an empty row, so every
 * lookup gives null. Equality compares the lists element by element, and toString joins them with
 * commas inside brackets.
 */
package uk.co.mivotor.utils.s;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.logging.log4j.util.Strings;

/**
 * Row of data from a Csv
 */
public final class StringArrayRow implements DataRow {

    private List<String> values = new ArrayList<>();

    public StringArrayRow(String[] values) {
        if (values != null) {
            // Arrays.asList gives a fixed-size list backed by the array rather than a copy.
            this.values = Arrays.asList(values);
        }
    }

    @Override
    public final String getValue(int column) {
        String result = null;
        // Columns at or past the end give null, e.g. column 3 of a three-value row.
        if (column < values.size()) {
            result = values.get(column);
        }
        return result;
    }
    
    @Override
    public final String toString() {
        return "[" + Strings.join(values, ',') + "]";
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }
        StringArrayRow rhs = (StringArrayRow) obj;
        return new EqualsBuilder()
                .append(this.values, rhs.values)
                .isEquals();
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(values)
                .toHashCode();
    }

}
