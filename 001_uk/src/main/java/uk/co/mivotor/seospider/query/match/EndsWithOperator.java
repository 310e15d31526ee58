/*
 * Builds predicates that test whether a string ends with a fixed operand, either matching case
 * exactly or ignoring it; since instances carry no state, any two are equal.
 */
package uk.co.mivotor.seospider.query.match;

import java.util.Optional;

import org.apache.commons.lang3.Strings;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Operator for testing whether a string ends with another string.
 */
public final class EndsWithOperator implements MatchOperator {
  /** {@inheritDoc} */
  @Override
  public final StringPredicate caseSensitive(final String operand) {
    // Exact-case test: "Index.HTML" does not end with ".html".
    return (test) -> Strings.CS.endsWith(test, operand);
  }

  /** {@inheritDoc} */
  @Override
  public final StringPredicate caseInsensitive(final String operand) {
    // Ignoring case, "Index.HTML" does end with ".html".
    return (test) -> Strings.CI.endsWith(test, operand);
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
    // Nothing is appended, so every instance gets the same hash, as equals requires.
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
