/*
 * Builds plain-text error messages. A failed lookup lists the available names one per line, an
 * account lookup adds quotes and a closing instruction, and describe formats a quoted name with
 * its id.
 */
package uk.co.mivotor.seospider.api;

import java.util.List;

public final class ErrorMessages {

    public static String unableToFind(final String search,
            final List<String> available,
            final String singular,
            final String plural) {
        // Example: unableToFind("x", ["a","b"], "view", "views") gives "Unable to find view 'x',
        // available views:", then a and b each on its own line. An empty list leaves the message
        // ending at the colon.
        final StringBuilder message = new StringBuilder()
            .append("Unable to find ").append(singular).append(" ")
            .append("'").append(search).append("'")
            .append(", available ").append(plural).append(":");
        for (String a : available) {
            message.append(System.lineSeparator()).append(a);
        }
        return message.toString();
    }

    public static String unableToFindAccount(final String search,
            final String serviceName,
            final List<String> available) {
        final StringBuilder message = new StringBuilder()
            .append("Unable to find ").append(serviceName).append(" Account ")
            .append("'").append(search).append("'")
            .append(" in configured accounts.")
            .append(" Configured accounts:");
        for (String a : available) {
            message.append(System.lineSeparator()).append("'").append(a).append("'");
        }
        message.append(System.lineSeparator())
            .append("You need to authenticate in the user interface before you can connect via command line.");
        return message.toString();
    }

    /**
     * Example: describe("Home", "42") returns 'Home' (id: 42); a null name or id appears as the
     * text null.
     */
    public static String describe(final String name, final String id) {
        return new StringBuilder()
            .append("'").append(name).append("'")
            .append(" (").append("id: ").append(id).append(")")
            .toString();
    }
    
}
