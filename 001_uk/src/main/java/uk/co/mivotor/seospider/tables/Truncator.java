package uk.co.mivotor.seospider.tables;

import java.text.MessageFormat;
import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.text.TextUtils2;

public final class Truncator {

    private static final Logger logger = LogManager.getLogger(Truncator.class);

    private Truncator() {
        // Nothing to do.
    }

    /**
     * Truncates the input string to a maximum width.
     * @param input String to truncate.
     * @param maxWidth Maximum allowed width.
     * @param urlAsContext Context for the logging message.
     * @return Possibly truncated string.
     */
    public static String truncate(String input, int maxWidth, String urlAsContext) {
        final String output = TextUtils2.truncateToWidth(input, maxWidth);
        // A null result is never logged; only a strictly shorter output counts as truncation.
        if ((output != null) && (output.length() < input.length())) {
            // Doing this as a lambda so that it *doesn't* get evaluated
            // unless logging is enabled.
            logger.warn(() -> format2("TRUNCATION! {0} has had its content truncated to [{1,Number,Integer}] characters. The input string had [{2,Number,Integer}] characters",
                    urlAsContext,
                    output.length(), input.length())
            );
        }
        return output;
    }

    /**
     * Returns either the input unchanged or an empty string; content is never partly cut. maxWidth
     * plays no part.
     */
    static String blankIfTooLong(String output, int maxWidth, String urlAsContext) {
        // The limit is fixed at 4000 characters regardless of maxWidth
        final String blanked = (output != null) && (4000 < output.length()) ? "" : output;

        // Logs only when a non-empty input was blanked, so an already empty string stays silent.
        if ((blanked != null) && (blanked.isEmpty()) && (!output.isEmpty())) {
            // Doing this as a lambda so that it *doesn't* get evaluated
            // unless logging is enabled.
            logger.warn(() -> format2("TRUNCATION! {0} has had its content made empty." +
                    "The input string had [{1,Number,Integer}] characters, and was: [{2}]",
                    urlAsContext,
                    output.length(),
                    output)
            );
        }
        return blanked;
    }

    /**
     * Locale.UK fixes number formatting in the log text, e.g. 12345 prints as 12,345.
     */
    private static String format2(String s, Object... args) {
        return new MessageFormat(s, Locale.UK).format(args,
                new StringBuffer(), null).toString();
    }

}
