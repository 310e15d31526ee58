/*
 * Shared DecimalFormat instances that print a double with exactly two or four decimals and at
 * least one integer digit, in the default locale: 0.5 gives 0.50 at two places.
 */
package uk.co.mivotor.utils.ui;

import java.text.DecimalFormat;

/** Helper for displaying Doubles in a view */
public class DoubleDisplay
{
    public static final DecimalFormat TWO_DP_FORMATTER = createFormatter(2);
    public static final DecimalFormat FOUR_DP_FORMATTER = createFormatter(4);

    private DoubleDisplay()
    {
    }

    private static DecimalFormat createFormatter(int pDecimalPlaces)
    {
        DecimalFormat lFormat = new DecimalFormat();
        lFormat.setMinimumFractionDigits(pDecimalPlaces);
        lFormat.setMaximumFractionDigits(pDecimalPlaces);
        lFormat.setMinimumIntegerDigits(1);

        return lFormat;
    }
}
