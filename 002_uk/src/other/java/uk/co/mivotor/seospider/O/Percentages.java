package uk.co.mivotor.seospider.O;

import uk.co.mivotor.utils.utils.id1822181302;

/**
 * The Percentages class provides a method to calculate percentages from an absolute value and
 * the total value. So basically returning the percentage that the absolute value represents.
 */
public final class Percentages {


    /**
     * Generates a percentage from the absolute value and the overall value.
     *
     * @param value        gets the absolute value
     * @param overallValue gets the total value
     * @return the percentage as double and returns it with two decimals and round up.
     */
    public static double percentage(double value, double overallValue) {
        double percentage = 0.0;

        if (overallValue != 0) {
            percentage = ((value / overallValue) * 100.0);
            // Rounds to two decimals: 1 of 3 gives 33.33.
            percentage = Math.round(percentage * 100.0) / 100.0;
        }

        return percentage;
    }

    public static String formatPercentage(double percentage) {
        // Values outside 0..100 are rejected, such as from a count above its total.
        if (percentage < 0 || percentage > 100) {
            throw new ArithmeticException("Invalid percentage value: " + percentage);
        }

        return id1822181302.id406866189.format(percentage) + "%";
    }

    /**
     * A zero total formats as 0%.
     */
    public static String formatPercentage(int value, int overall) {
        return formatPercentage(percentage(value, overall));
    }
}
