/*
 * String operator whose predicates accept inputs less than the operand. It compares as numbers
 * when both sides parse, and otherwise by text, with or without case. Equality is by class, with a
 * constant hash.
 */
package uk.co.mivotor.seospider.filter.operator;

import java.util.Optional;
import java.util.function.Predicate;

import org.apache.commons.lang3.Strings;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public final class LessThanOperator implements StringOperator {

    @Override
    public final Predicate<String> caseSensitive(final String value) {
        // Input "2.5" against "10" passes because 2.5 < 10, though in text order "2.5" sorts after
        // "10".
        return input -> ComparisonUtil.compareValues(input, value, Strings.CS::compare) < 0;
    }

    @Override
    public final Predicate<String> ignoreCase(final String value) {
        return input -> ComparisonUtil.compareValues(input, value, Strings.CI::compare) < 0;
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
        return "Less Than";
    }

    @Override
    public final Optional<String> symbol() {
        return Optional.of("<");
    }
}
