/*
 * String operator whose predicates test the input for equality with the operand, either case-exact
 * or ignoring case; every instance equals every other and shares one constant hash.
 */
package uk.co.mivotor.seospider.filter.operator;

import java.util.Optional;
import java.util.function.Predicate;

import org.apache.commons.lang3.Strings;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public final class EqualsOperator implements StringOperator {

    @Override
    public final Predicate<String> caseSensitive(final String operand) {
        // Two nulls count as equal, and null never equals a non-null string.
        return value -> Strings.CS.equals(value, operand);
    }

    @Override
    public final Predicate<String> ignoreCase(final String operand) {
        return value -> Strings.CI.equals(value, operand);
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
        return "Equals";
    }

    @Override
    public final Optional<String> symbol() {
        return Optional.of("=");
    }
}
