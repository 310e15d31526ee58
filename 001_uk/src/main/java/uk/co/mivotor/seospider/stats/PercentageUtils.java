package uk.co.mivotor.seospider.stats;

import uk.co.mivotor.utils.utils.NumberFormat;

public final class PercentageUtils {

    /**
     * Calculates the percentage, rounded to two decimal places. Returns 0 when totalUrls is 0.
     */
    public static double percentage(double numberOfUrls, double totalUrls) {
        if (totalUrls == 0) {
            return 0;
        }
        // Rounds to two decimals by scaling by 100 twice: 1 of 3 gives 33.333..., then 3333.33,
        // rounded to 3333, then 33.33.
        return (double) Math.round((numberOfUrls / totalUrls) * 100 * 100) / 100;
    }

    /**
     * Formats a percentage value and adds a % symbol. Throws an exception if percentage is outside the range 0 to 100.
     */
    public static String formatPercent(double percentage) {
        // Values above 100, such as more URLs than the total, throw instead of being clamped.
        if (percentage < 0 || percentage > 100) {
            throw new ArithmeticException("Invalid percentage value: " + percentage);
        }
        return NumberFormat.TWO_DEC_PERCENTAGE.format(percentage) + "%";
    }

    /**
     * Formats a percentage value calculated from numberOfUrls and totalUrls and adds a % symbol.
     */
    public static String formatPercent(int numberOfUrls ,int totalUrls) {
        // A zero total gives 0, so this formats as 0% rather than dividing by zero.
        double percentage = percentage(numberOfUrls, totalUrls);
        return formatPercent(percentage);
    }
}
