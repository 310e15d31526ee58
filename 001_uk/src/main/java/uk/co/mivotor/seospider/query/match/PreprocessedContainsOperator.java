package uk.co.mivotor.seospider.query.match;

import java.util.function.UnaryOperator;

/**
 * An operator that extends the standard 'contains' with a preprocessor that is applied to the
 * operand before matching.
 */
public final class PreprocessedContainsOperator extends ContainsOperator {

  private final UnaryOperator<String> preprocessor;

  /**
   * Create a new instance and bind it to the given preprocessor.
   *
   * @param preprocessor The preprocessor to employ.
   */
  public PreprocessedContainsOperator(final UnaryOperator<String> preprocessor) {
    this.preprocessor = preprocessor;
  }

  /** {@inheritDoc} */
  @Override
  public final StringPredicate caseSensitive(final String operand) {
    // The preprocessor is run once, on the operand only, when the predicate is built; the tested
    // strings are passed through unchanged.
    return super.caseSensitive(preprocessor.apply(operand));
  }

  /** {@inheritDoc} */
  @Override
  public final StringPredicate caseInsensitive(final String operand) {
    // Case-insensitive matching applies after preprocessing, so the preprocessor sees the operand
    // exactly as it was given.
    return super.caseInsensitive(preprocessor.apply(operand));
  }

  @Override
  public final String toString() {
    // This class inherits equality from the contains operator, so instances with different
    // preprocessors may compare equal.
    return "ContainsWithPreprocessor";
  }
}
