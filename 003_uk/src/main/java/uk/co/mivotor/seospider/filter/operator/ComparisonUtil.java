/*
 * Compares two strings as doubles when both parse as numbers, and otherwise with the given
 * fallback; "10" against "9" is positive numerically, though text order puts "10" first.
 */
package uk.co.mivotor.seospider.filter.operator;

import java.util.function.BiFunction;

import org.apache.commons.lang3.math.NumberUtils;

final class ComparisonUtil {

    static int compareValues(final String left, final String right,
            final BiFunction<String, String, Integer> fallback) {
        if (NumberUtils.isParsable(left) && NumberUtils.isParsable(right)) {
            final double leftValue = Double.parseDouble(left);
            final double rightValue = Double.parseDouble(right);
            return Double.compare(leftValue, rightValue);
        }
        return fallback.apply(left, right);
    }
}
