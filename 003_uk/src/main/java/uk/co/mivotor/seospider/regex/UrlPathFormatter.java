package uk.co.mivotor.seospider.regex;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.NumberFormat;

/**
 * Picks a singular or plural message for a count.
 */
public final class UrlPathFormatter {

    /** Returns the plural message formatted with the count when it exceeds one, else the singular message. */
    public static String formatUrlPath(String staticKey, String pluralKey, int count) {
        // Zero and negative counts take the singular message.
        if (count > 1) {
            return Messages.translate(pluralKey, NumberFormat.USER.format(count));
        } else {
            return Messages.translate(staticKey);
        }
    }
}
