package uk.co.mivotor.seospider.db;

import java.text.MessageFormat;
import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Class to contain utils for handling truncation of data
 */
public class TruncationUtils {

    /**
     * Logger instance for this class.
     */
    private static final Logger LOGGER = LogManager.getLogger(TruncationUtils.class);

    private TruncationUtils() {
    }

    /**
     * Truncate the value to at most maxLength characters. Log warning if value is truncated.
     * @param value value to truncate if longer than maxLength
     * @param maxLength maximum length of returned string
     * @param name name of the column being truncated
     * @return truncated string
     */
    public static String truncate(final String value, final int maxLength, final String name) {
        // A null result is never logged; otherwise a shorter result than the input means content
        // was cut.
        final String result = uk.co.mivotor.utils.R.id142006137.id142006137(value, maxLength);

        if (result != null && result.length() < value.length()) {
            LOGGER.warn(() -> format(
                    "TRUNCATION! {0} has had its content truncated to [{1,Number,Integer}] characters. The input "
                            + "string had [{2,Number,Integer}] characters",
                    name, result.length(), value.length()));
        }

        return result;
    }

    /**
     * Empty the value if it is longer than 4000 characters. Log warning if value is emptied.
     * @param value value to empty if longer than 4000 characters
     * @param maxLength not used; the limit is fixed at 4000 characters
     * @param name name of the column being truncated
     * @return the original value, or empty string if the original value is longer than 4000 characters.
     */
    public static String clearIfTooLong(final String value, final int maxLength, final String name) {
        // The maxLength argument is ignored; only values over 4000 characters are replaced with
        // the empty string, so a 4001-character value becomes "" and a 4000-character one is kept.
        final String result = value != null && 4000 < value.length() ? "" : value;

        // An input that was already empty is not reported, since emptying it changes nothing.
        if (result != null && result.isEmpty() && !value.isEmpty()) {
            LOGGER.warn(() -> format(
                    "TRUNCATION! {0} has had its content made empty."
                            + "The input string had [{1,Number,Integer}] characters, and was: [{2}]",
                    name, value.length(), value));
        }

        return result;
    }

    private static String format(final String pattern, final Object... args) {
        // A fixed UK locale keeps number grouping in the log messages the same on every machine.
        return new MessageFormat(pattern, Locale.UK).format(args, new StringBuffer(), null).toString();
    }
}
