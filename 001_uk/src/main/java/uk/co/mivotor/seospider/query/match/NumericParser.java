package uk.co.mivotor.seospider.query.match;

import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Comparator;
import java.util.function.IntPredicate;

import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * Utility class for parsing strings into numbers and generating comparison predicates that use numbers if possible.
 *
 * <p>Factory class for generating {@link ComparisonPredicate}s.
 * 
 */
final class NumericParser {

  /**
   * Compare a number against a string lazily.
   *
   * @param number     The number to compare.
   * @param comparator The comparator to apply in the case that the number context does not exist or
   *                   cannot parse the string to a double.
   * @param resultTest The test to apply to the comparison result.
   * @return The numeric parsing predicate.
   */
  static ComparisonPredicate numericComparison(final @Nullable String number,
      final Comparator comparator,
      final IntPredicate resultTest) {
    final Double threshold;

    // Plain numeric forms are tried first; locale-formatted input such as grouped digits only goes
    // to the locale parser when this fails.
    final Double parseDouble = parseDouble(number);
    if (parseDouble != null) {
      threshold = parseDouble;
    } else {
      // A null result means the string comparator will be used for every target.
      threshold = parseNumber(number);
    }
    return new ComparisonPredicate(threshold, comparator, number, resultTest);
  }

  private static Double parseNumber(final @Nullable String number) {
    final Double threshold;
    if (number != null) {
      ParsePosition pp = new ParsePosition(0);
      final Number parse = NumberFormat.getInstance().parse(number, pp);
      // The whole string must be consumed, so "12abc" parses to 12 and stops early, and is
      // rejected rather than taken as 12.
      if (parse != null && pp.getIndex() == number.length()) {
        threshold = parse.doubleValue();
      } else {
        threshold = null;
      }
    } else {
      threshold = null;
    }
    return threshold;
  }

  /**
   * Parse the given string to a {@link Double}.
   *
   * @param number  The string to parse.
   * @param context The numeric context of the parsing.
   * @return The parsed string, or {@code null} if parsing is not possible.
   */
  @Nullable
  static Double parseNumber(final @Nullable String number,
      final @Nullable Number context) {
    final Double value;
    // Empty or null text yields null even when a number context is given, so an empty cell is
    // compared as a string.
    if (StringUtils.isEmpty(number)) {
      value = null;
    } else if (context instanceof Float) {
      // Going through the Float's string keeps its decimal form, so 0.1f becomes 0.1 rather than
      // 0.10000000149011612.
      value = Double.valueOf(context.toString());
    } else if (context != null) {
      // The number the string came from is used in preference to reparsing the string.
      value = context.doubleValue();
    } else {
      value = parseDouble(number);
    }
    return value;
  }

  @Nullable
  private static Double parseDouble(final @Nullable String number) {
    final Double threshold;
    // isParsable rejects null, blank and locale-formatted text, so Double.valueOf below does not
    // throw.
    if (NumberUtils.isParsable(number)) {
      threshold = Double.valueOf(number);
    } else {
      threshold = null;
    }
    return threshold;
  }
}
