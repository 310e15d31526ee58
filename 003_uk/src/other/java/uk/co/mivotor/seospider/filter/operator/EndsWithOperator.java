/*
 * String operator whose predicates test whether the input ends with the operand, matching case
 * exactly or ignoring it. The operand is captured when the predicate is built, and every instance
 * equals every other and shares one constant hash.
 */
package uk.co.mivotor.seospider.filter.operator;

import java.util.Optional;
import java.util.function.Predicate;

import org.apache.commons.lang3.Strings;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public final class EndsWithOperator implements StringOperator {

    @Override
    public final Predicate<String> caseSensitive(final String value) {
        // Strings.CS handles nulls itself: a null input matches only a null operand.
        return input -> Strings.CS.endsWith(input, value);
    }

    @Override
    public final Predicate<String> ignoreCase(final String value) {
        return input -> Strings.CI.endsWith(input, value);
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
        return "Ends With";
    }

    @Override
    public final Optional<String> symbol() {
        return Optional.of("}");
    }
}
