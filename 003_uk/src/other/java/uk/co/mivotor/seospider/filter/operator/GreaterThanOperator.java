/*
 * String operator whose predicates accept inputs greater than the operand. It compares as numbers
 * when both sides parse, and otherwise by text order, case-sensitive or not. Instances are
 * interchangeable, with equality by class and a constant hash.
 */
package uk.co.mivotor.seospider.filter.operator;

import java.util.Optional;
import java.util.function.Predicate;

import org.apache.commons.lang3.Strings;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public final class GreaterThanOperator implements StringOperator {

    @Override
    public final Predicate<String> caseSensitive(final String value) {
        // Input "10" against operand "9" compares as numbers, and 10 > 9, so it passes; "abc"
        // against "abd" falls back to text order and fails.
        return input -> ComparisonUtil.compareValues(input, value, Strings.CS::compare) > 0;
    }

    @Override
    public final Predicate<String> ignoreCase(final String value) {
        return input -> ComparisonUtil.compareValues(input, value, Strings.CI::compare) > 0;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }

        return obj != null && getClass() == obj.getClass();
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(17, 37).toHashCode();
    }

    @Override
    public final String toString() {
        return "Greater Than";
    }

    @Override
    public final Optional<String> symbol() {
        return Optional.of(">");
    }
}
