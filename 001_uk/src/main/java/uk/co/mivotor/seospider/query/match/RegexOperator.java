/*
 * Builds predicates that look for a regular-expression match anywhere in the tested string, with
 * case folding optional; null strings never match and all instances compare equal.
 */
package uk.co.mivotor.seospider.query.match;

import java.util.Optional;
import java.util.regex.Pattern;

import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Operator for testing whether a string matches a regular expression.
 */
public final class RegexOperator implements MatchOperator {
  /** {@inheritDoc} */
  @Override
  public final StringPredicate caseSensitive(final String operand) {
    // The pattern is compiled once, when the predicate is built, so a malformed operand throws
    // here rather than at test time.
    Pattern p = Pattern.compile(operand);
    // find rather than a whole-string match, so operand "ab" matches "xaby".
    return (test) -> test != null && p.matcher(test).find();
  }

  /** {@inheritDoc} */
  @Override
  public final StringPredicate caseInsensitive(final String operand) {
    // UNICODE_CASE extends case folding beyond ASCII letters.
    Pattern p = Pattern.compile(operand, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
    return (test) -> test != null && p.matcher(test).find();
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
