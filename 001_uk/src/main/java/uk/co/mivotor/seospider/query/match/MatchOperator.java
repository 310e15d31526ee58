package uk.co.mivotor.seospider.query.match;

import java.util.Optional;

/**
 * Operator for binary matching of strings.
 */
public sealed interface MatchOperator permits ContainsOperator, EndsWithOperator, EqualsOperator,
    GreaterThanOperator, LessThanOperator, RegexOperator, StartsWithOperator, UnaryMatchOperator {

  /**
   * Get the predicate for the given operand.
   *
   * @param operand       The operand to match against.
   * @param caseSensitive The case sensitivity of the operation.
   * @return The predicate for the operation.
   */
  default StringPredicate predicateFor(final String operand, final boolean caseSensitive) {
    // Case sensitivity is fixed when the predicate is built, so one predicate never switches mode
    // between calls.
    if (caseSensitive) {
      return caseSensitive(operand);
    } else {
      return caseInsensitive(operand);
    }
  }

  StringPredicate caseSensitive(final String operand);

  StringPredicate caseInsensitive(final String operand);

  /**
   * Empty when the operator has no symbol form, as for the unary is-empty operator.
   */
  Optional<String> symbol();

}
