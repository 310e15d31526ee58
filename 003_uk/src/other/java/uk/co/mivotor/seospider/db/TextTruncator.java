/*
 * Shortens or blanks text headed for size-limited columns and logs a warning naming the column
 * whenever content is lost.
 */
package uk.co.mivotor.seospider.db;

import java.text.MessageFormat;
import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.TextHelpers;

public class TextTruncator {

    private static final Logger LOG = LogManager.getLogger(TextTruncator.class);

    private TextTruncator() {
        // utility class
    }

    public static String truncate(String text, int numChars, String columnName) {
        var truncated = TextHelpers.TextUtils.truncateToWidth(text, numChars);
        // Warns only when truncateToWidth returned something shorter than the input; a null result
        // is returned without a warning.
        if (truncated != null && truncated.length() < text.length()) {
            LOG.warn(() -> format2("TRUNCATION! {0} has had its content truncated to [{1,Number,Integer}]"
                            + " characters. The input string had [{2,Number,Integer}] characters",
                            columnName,
                            truncated.length(),
                            text.length()
                            ));
        }
        return truncated;
    }

    public static String emptyIfTooLong(String text, int maxchars, String columnName) {
        String result = text;
        // Text over 4000 characters becomes empty, while exactly 4000 is kept; null passes
        // through.
        if (result != null && 4000 < result.length()) {
            result = "";
        }
        // The result is empty here only if it was blanked or the input was already empty; the
        // check on text excludes the second case, so only blanking is logged.
        if(result != null && result.isEmpty() && !text.isEmpty()) {
            LOG.warn(() -> format2("TRUNCATION! {0} has had its content made empty."
                            + "The input string had [{1,Number,Integer}] characters, and was: [{2}]",
                            columnName,
                            text.length(),
                            text));
        }
        return result;
    }

    private static String format2(String pattern, Object... arguments) {
        // The UK locale makes the Integer style print grouped digits, so 4001 appears as 4,001.
        return new MessageFormat(pattern, Locale.UK)
             .format(arguments, new StringBuffer(), null).toString();
     }
}
