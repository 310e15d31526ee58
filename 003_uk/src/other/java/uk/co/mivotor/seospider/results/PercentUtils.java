/*
 * Computes percentages rounded to two decimal places and formats them with a trailing percent
 * sign, rejecting values outside 0 to 100.
 */
package uk.co.mivotor.seospider.results;

import uk.co.mivotor.utils.utils.NumberFormats;

public final class PercentUtils {

    public static double percentOf(double value, double total) {
        var percent = 0.0;
        if (total != 0.0) {
            var factor = 100d;
            // Multiplying by 100 a second time keeps two decimals through Math.round: 1 of 3 gives
            // 3333.33, rounds to 3333, then divides back to 33.33. A zero total skips this and
            // returns 0.0 rather than NaN.
            percent = Math.round(value / total * 100 * factor);
            percent /= factor;
        }
        return percent;
    }

    public static String formatPercent(double percent) {
        if (percent < 0 || percent > 100) {
            throw new ArithmeticException("Invalid percentage value: " + percent);
        }
        return NumberFormats.percentFormat.format(percent) + '%';
    }

    /**
     * A count larger than total gives more than 100, so formatPercent throws.
     */
    public static String formatPercentOf(int count, int total) {
        var percent = percentOf(count, total);
        return formatPercent(percent);
    }
}
