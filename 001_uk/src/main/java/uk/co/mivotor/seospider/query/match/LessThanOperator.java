package uk.co.mivotor.seospider.query.match;

import java.util.Comparator;
import java.util.Optional;

import org.apache.commons.lang3.Strings;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Operator for testing whether the number that a string is encoded from is less than the operand
 * or, if no number exists, whether the string is ordinally less than the operand.
 */
public final class LessThanOperator implements MatchOperator {
  /** {@inheritDoc} */
  @Override
  public final StringPredicate caseSensitive(final String operand) {
    // Numbers are compared when the operand parses as a number; otherwise strings are ordered, and
    // the result must be negative to match.
    return NumericParser.numericComparison(operand, (Comparator<String>) Strings.CS::compare,
        (result) -> result < 0);
  }

  /** {@inheritDoc} */
  @Override
  public final StringPredicate caseInsensitive(final String operand) {
    // Case only affects the fallback string ordering, not numeric comparison.
    return NumericParser.numericComparison(operand, (Comparator<String>) Strings.CI::compare,
        (result) -> result < 0);
  }

  @Override
  public final boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    // Every instance of this stateless operator is equal, matching the constant hash code.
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
