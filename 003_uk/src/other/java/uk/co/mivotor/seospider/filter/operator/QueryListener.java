/*
 * String operator whose predicates test whether the input starts with the operand, case-exact or
 * case-insensitive, and which is labelled "Starts With"; every instance equals every other and
 * shares one constant hash.
 */
package uk.co.mivotor.seospider.filter.operator;

import java.util.Optional;
import java.util.function.Predicate;

import org.apache.commons.lang3.Strings;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public final class QueryListener implements StringOperator {

    @Override
    public final Predicate<String> caseSensitive(final String value) {
        // Two nulls match, while null on only one side does not; an empty operand matches any
        // non-null input.
        return input -> Strings.CS.startsWith(input, value);
    }

    @Override
    public final Predicate<String> ignoreCase(final String value) {
        return input -> Strings.CI.startsWith(input, value);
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
        return "Starts With";
    }

    @Override
    public final Optional<String> symbol() {
        return Optional.of("{");
    }
}
