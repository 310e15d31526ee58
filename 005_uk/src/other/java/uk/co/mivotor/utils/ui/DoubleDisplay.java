package uk.co.mivotor.utils.ui;

import java.text.DecimalFormat;

/*
 * Centralises number display settings. Formatting a double with one of these
 * formatters always gives a fixed number of digits after the decimal point.
 */
public final class DoubleDisplay {

    private DoubleDisplay() {
    }

    /**
     * DecimalFormat is not thread safe, and these shared instances are used without locking.
     */
    public static final DecimalFormat TWO_DP_FORMATTER = createFormatter(2);
    public static final DecimalFormat FOUR_DP_FORMATTER = createFormatter(4);

    private static DecimalFormat createFormatter(int numDps) {
        DecimalFormat df = new DecimalFormat();
        df.setMinimumFractionDigits(numDps);
        df.setMaximumFractionDigits(numDps);
        // Keeps a leading zero, so 0.5 formats as "0.50" rather than ".50".
        df.setMinimumIntegerDigits(1);
        return df;
    }
}
