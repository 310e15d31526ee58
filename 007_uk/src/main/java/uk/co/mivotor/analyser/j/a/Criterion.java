/*
 * Pairs an operator with a query value and a case-sensitivity flag, and hands all three, with a
 * column's name and type, to SqlBuilder to produce SQL. The value is held as EscapedText: SQL uses
 * its unescaped form and the display form shows the escaped one. SearchQueryListener builds
 * criteria through the constructor from parsed text, while of() builds the EscapedText from plain
 * text itself.
 */
package uk.co.mivotor.analyser.j.a;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.analyser.j.a.a.Operator;

public final class Criterion<U extends SearchColumn> {

    private final Operator operation;
    private final EscapedText value;
    private final boolean caseSensitive;

    Criterion(
            @Nonnull Operator operation,
            @Nonnull EscapedText value,
            boolean caseSensitive
    ) {
        this.operation = operation;
        this.value = value;
        this.caseSensitive = caseSensitive;
    }

    public static <U extends SearchColumn> Criterion<U> of(
            @Nonnull Operator operation,
            @Nonnull String text,
            boolean caseSensitive
    ) {
        return new Criterion<>(operation, EscapedText.of(text), caseSensitive);
    }

    /**
     * The positive flag is false only when called from NegatedCondition, and it is passed through
     * to the operator's format step.
     */
    @Nullable
    public final String toSql(@Nonnull U column, boolean positive) {
        return SqlBuilder.build(column.name(), column.type(), this.operation, this.value.unescaped(), positive, this.caseSensitive);
    }

    final Operator operation() {
        return operation;
    }

    final String value() {
        return value.unescaped();
    }

    public final boolean caseSensitive() {
        return caseSensitive;
    }

    /**
     * All three fields take part in both equality and hash code.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Criterion other = (Criterion) o;
        return new EqualsBuilder()
                .append(caseSensitive, other.caseSensitive)
                .append(operation, other.operation)
                .append(value, other.value)
                .isEquals();
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(operation)
                .append(value)
                .append(caseSensitive)
                .toHashCode();
    }

    @Override
    public final String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append(operation);
        // Unary operators and criteria without a value show only the operator; otherwise, a
        // case-sensitive value abc, for example, appends ^'abc' after it.
        if (value.escaped() != null && !(operation instanceof uk.co.mivotor.analyser.j.a.a.UnaryOperator)) {
            builder.append(" ");

            if (caseSensitive) {
                builder.append("^");
            }

            builder.append("'").append(value.escaped()).append("'");
        }

        return builder.toString();
    }
}
