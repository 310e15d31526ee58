package uk.co.mivotor.ui.crawloverview.issues;

import uk.co.mivotor.utils.text.TextUtils2;
import uk.co.mivotor.utils.utils.NumberFormat;

/**
 * Formats changes in counts and percentages with an arrow showing their direction.
 *
 */
public final class IssueFormat {

    /**
     * Formats the given number as a string and appends a suffix based on the sign of the number:
     * <ul>
     *   <li>▲ for positive values</li>
     *   <li>(no suffix) for zero values</li>
     *   <li>▼ for negative values</li>
     * </ul>
     * The number is formatted with {@link NumberFormat#USER}.
     *
     * @param amount the numeric value to be formatted and appended with a suffix.
     * @return the formatted string representation of the input number followed by
     * a suffix indicating its direction.
     */
    public static String formatCount(Number amount) {
        return NumberFormat.USER.format(amount) + arrowSuffix(amount);
    }

    /**
     * Formats the given percentage value as a string, appending a percentage symbol
     * and an arrow representing increase, no change, or decrease in value.
     *
     * @param amount the numeric value representing the percentage.
     * @return the formatted string representation of the percentage value + "%",
     * followed by an arrow suffix ("▲", "(no suffix)", or "▼") based on the sign of the value.
     */
    public static String formatPercent(Number amount) {
        return NumberFormat.TWO_DEC_PERCENTAGE.format(amount) + "%" + arrowSuffix(amount);
    }

    private static String arrowSuffix(Number amount) {
        // Negative values get a down arrow, zero gets no suffix, and positive values get an up
        // arrow. For example, -3 gives "-3 ▼".
        return TextUtils2.selectBySign(amount, " \u25BC", "", " \u25B2");
    }

}
