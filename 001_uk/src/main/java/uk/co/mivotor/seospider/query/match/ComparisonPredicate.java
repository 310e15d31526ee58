package uk.co.mivotor.seospider.query.match;

import java.util.Comparator;
import java.util.function.IntPredicate;

import javax.annotation.Nullable;

/**
 * Predicate for matching string numbers as either numbers or as strings depending on the context.
 *
 * <p>For create a new {@code ComparisonPredicate}, use the {@link NumericParser#numericComparison}
 * factory method.
 */
final class ComparisonPredicate implements StringPredicate {

  private final Double threshold;
  private final Comparator comparator;
  private final String operand;
  private final IntPredicate resultTest;

  /**
   * Create a new instance.
   *
   * @param threshold  The threshold to use for numeric comparisons.
   * @param comparator The comparator to use for any non-numeric (string) comparisons.
   * @param operand    The operand involved in the non-numeric comparison.
   * @param resultTest The test to apply to the comparison result value.
   */
  ComparisonPredicate(final Double threshold, final Comparator comparator, final String operand,
      final IntPredicate resultTest) {
    this.threshold = threshold;
    this.comparator = comparator;
    this.operand = operand;
    this.resultTest = resultTest;
  }

  @Override
  public final boolean matches(final String toMatch, final @Nullable Number number) {
    // A null threshold means the operand was not numeric, so the string is never parsed and the
    // comparison falls back to ordering strings.
    final Double value = threshold == null ? null : NumericParser.parseNumber(toMatch, number);
    // A value that cannot be read as a number also falls back to the string comparator, so "abc"
    // against threshold 5 is ordered as text against the operand.
    final int result = value == null ? comparator.compare(toMatch, operand)
        : Double.compare(value.doubleValue(), threshold.doubleValue());
    // The result test maps the sign of the comparison to a match; greater-than passes only when
    // the result is above zero.
    return resultTest.test(result);
  }

  @Override
  public final boolean test(final String target) {
    // With no number context, the value must be parsed from the target string itself.
    return matches(target, (Number) null);
  }
}
