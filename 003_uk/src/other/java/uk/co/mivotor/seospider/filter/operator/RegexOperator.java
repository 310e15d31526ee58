/*
 * Operator that compiles the operand as a regular expression once per predicate, then accepts
 * inputs in which the pattern occurs anywhere and rejects null inputs. Instances compare equal by
 * class, with a constant hash.
 */
package uk.co.mivotor.seospider.filter.operator;

import java.util.Optional;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import org.apache.commons.lang3.builder.HashCodeBuilder;

public final class RegexOperator implements StringOperator {

    @Override
    public final Predicate<String> caseSensitive(final String operand) {
        // Compiling here makes an invalid pattern throw PatternSyntaxException when the predicate
        // is built, not on each test; because find() is used, "b" matches "abc".
        final Pattern pattern = Pattern.compile(operand);
        return input -> input != null && pattern.matcher(input).find();
    }

    @Override
    public final Predicate<String> ignoreCase(final String operand) {
        final Pattern pattern = Pattern.compile(operand, Pattern.CASE_INSENSITIVE);
        return input -> input != null && pattern.matcher(input).find();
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
        return "Matches Regex";
    }

    @Override
    public final Optional<String> symbol() {
        return Optional.of(":");
    }
}
