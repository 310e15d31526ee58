/*
 * Pairs a string operator with a search value and a negated flag, and turns them into a row
 * predicate for a given column. The value is held in escaped form. create escapes raw text, while
 * the constructor expects text that is already escaped. Both getValue and the predicate unescape
 * the value back before use.
 */
package uk.co.mivotor.seospider.query.model;

import java.util.function.Predicate;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.query.model.operator.NoValueOperator;
import uk.co.mivotor.seospider.filter.operator.StringOperator;

public final class Criterion<T, U extends Column2<T>> {
    
    private final StringOperator status;
    // Kept with quotes and backslashes escaped
    private final String value;
    private final boolean negated;

    public Criterion(StringOperator stringOperator, String str, boolean z) {
        this.status = stringOperator;
        this.value = str;
        this.negated = z;
    }

    public static <T, U extends Column2<T>> Criterion<T, U> create(StringOperator stringOperator, String str, boolean z) {
        // Replaces each ' with \' and each \ with \\ in a single pass, so it's becomes it\'s and
        // a\b becomes a\\b; unescape reverses this.
        return new Criterion<>(stringOperator, StringUtils.replaceEach(str, new String[]{"'", "\\"}, new String[]{"\\'", "\\\\"}), z);
    }

    final Predicate<T> toPredicate(Column<U> column) {
        if (column != null) {
            // The string predicate is built once from the operator, the unescaped value and the
            // negated flag, then reused for every row. The column's matches decides how each row's
            // text is tested.
            Predicate<String> predicate = this.status.predicate(unescape(this.value), this.negated);
            return item -> column.getColumn().matches(item, predicate);
        }
        throw new IllegalArgumentException("QueryColumn cannot be null");
    }

    final boolean isValid() {
        boolean z = true;
        try {
            // Probes the operator by testing the current value against an empty string. An
            // IllegalArgumentException, thrown either while building or while running the
            // predicate, marks the criterion invalid; other exceptions propagate.
            this.status.predicate(unescape(this.value), this.negated).test("");
        } catch (IllegalArgumentException e) {
            z = false;
        }
        return z;
    }

    public final StringOperator getStatus() {
        return this.status;
    }

    public final String getValue() {
        return unescape(this.value);
    }

    public final boolean isNegated() {
        return this.negated;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Criterion criterion = (Criterion) obj;
        // Equality compares the stored escaped value, not the unescaped one.
        return new EqualsBuilder().append(this.negated, criterion.negated).append(this.status, criterion.status).append(this.value, criterion.value).isEquals();
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(17, 37).append(this.status).append(this.value).append(this.negated).toHashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.status);
        // Prints the operator, then the escaped value in single quotes, prefixed by ^ when
        // negated. Value-less operators and a null value print the operator alone.
        if (this.value != null && !(this.status instanceof NoValueOperator)) {
            sb.append(" ");
            if (this.negated) {
                sb.append("^");
            }
            sb.append("'").append(this.value).append("'");
        }
        return sb.toString();
    }

    private static String unescape(String str) {
        return StringUtils.replaceEach(str, new String[]{"\\'", "\\\\"}, new String[]{"'", "\\"});
    }
}
