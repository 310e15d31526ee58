/*
 * Builds predicates that test whether a string starts with a fixed operand, case-sensitively or
 * not; instances hold no state, so any two are equal and share one hash.
 */
package uk.co.mivotor.seospider.query.match;

import java.util.Optional;

import org.apache.commons.lang3.Strings;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Operator for testing whether a string starts with another string.
 */
public final class StartsWithOperator implements MatchOperator {
  /** {@inheritDoc} */
  @Override
  public final StringPredicate caseSensitive(final String operand) {
    return (test) -> Strings.CS.startsWith(test, operand);
  }

  /** {@inheritDoc} */
  @Override
  public final StringPredicate caseInsensitive(final String operand) {
    return (test) -> Strings.CI.startsWith(test, operand);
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
    // Nothing is appended, so the hash is the builder's fixed starting value.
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
