package uk.co.mivotor.seospider.query.match;

import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Operator for testing if a string is empty. This has no interpretation on case sensitivity so both the case sensitive
 * and insensitive versions of the operator are the same.
 *
 */
public final class IsEmptyOperator implements UnaryMatchOperator {

  /** {@inheritDoc} */
  @Override
  public final StringPredicate caseSensitive(final String operand) {
    // The operand is ignored; null and "" both match, but a blank " " does not.
    return StringUtils::isEmpty;
  }

  /** {@inheritDoc} */
  @Override
  public final StringPredicate caseInsensitive(final String operand) {
    // Identical to the case-sensitive form, because emptiness has no case.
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
    // Without a symbol, this operator has no short text form.
    return Optional.empty();
  }

}
