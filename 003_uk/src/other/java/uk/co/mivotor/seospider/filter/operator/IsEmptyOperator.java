/*
 * Operator that ignores its operand and accepts inputs that are null or of length zero, whether
 * case-sensitive or not, and it has no symbol. Equality is by class, with a constant hash.
 */
package uk.co.mivotor.seospider.filter.operator;

import java.util.Optional;
import java.util.function.Predicate;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public final class IsEmptyOperator implements UnaryStringOperator {

    @Override
    public final Predicate<String> caseSensitive(final String operand) {
        // The operand is unused, so any value, including null, gives the same predicate; a single
        // space " " is not empty.
        return StringUtils::isEmpty;
    }

    @Override
    public final Predicate<String> ignoreCase(final String operand) {
        return StringUtils::isEmpty;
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
        return "Is Empty";
    }

    @Override
    public final Optional<String> symbol() {
        return Optional.empty();
    }
}
