/*
 * Contains operator that runs the operand through a supplied function, then lets the inherited
 * case-sensitive or case-insensitive matching build the predicate; the function runs once per
 * predicate built, not once per tested input.
 */
package uk.co.mivotor.seospider.filter.operator;

import java.util.function.Predicate;
import java.util.function.UnaryOperator;

import org.apache.commons.lang3.builder.HashCodeBuilder;

public final class ContainsWithPreprocessor extends ContainsOperator {

    /**
     * Apply this function to the operand before calling the super
     * method
     */
    private UnaryOperator<String> preprocessor;

    public ContainsWithPreprocessor(final UnaryOperator<String> preprocessor) {
        this.preprocessor = preprocessor;
    }

    @Override
    public final Predicate<String> caseSensitive(final String operand) {
        // A null preprocessor fails here, when the predicate is built, not in the constructor.
        return super.caseSensitive(this.preprocessor.apply(operand));
    }

    @Override
    public final Predicate<String> ignoreCase(final String operand) {
        return super.ignoreCase(this.preprocessor.apply(operand));
    }

    /**
     * Equality and the constant hash depend on the class alone; the preprocessor plays no part.
     */
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        return o != null && getClass() == o.getClass();
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(17, 37).toHashCode();
    }

    @Override
    public final String toString() {
        return "ContainsWithPreprocessor";
    }
}
