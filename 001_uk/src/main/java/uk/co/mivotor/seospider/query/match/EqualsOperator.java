/*
 * Builds predicates that test whether a string equals a fixed operand, with or without regard to
 * case; all instances are interchangeable because each compares equal to any other.
 */
package uk.co.mivotor.seospider.query.match;

import java.util.Optional;

import org.apache.commons.lang3.Strings;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Operator for testing whether two strings are equal.
 */
public final class EqualsOperator implements MatchOperator {
  /** {@inheritDoc} */
  @Override
  public final StringPredicate caseSensitive(final String operand) {
    // Strings.CS.equals is null-safe: two nulls match, while null against text does not.
    return (test) -> Strings.CS.equals(test, operand);
  }

  /** {@inheritDoc} */
  @Override
  public final StringPredicate caseInsensitive(final String operand) {
    // Case is ignored here, so "Home" matches "HOME".
    return (test) -> Strings.CI.equals(test, operand);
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
