/*
 * Builds user-facing text for lookups that failed: the missing id, then the known ids, each after
 * a platform line separator.
 */
package uk.co.mivotor.seospider.api;

import java.util.List;

public final class ApiErrorMessages {

    /**
     * For example ("p1", ["a","b"], "property", "properties") gives "Unable to find property 'p1',
     * available properties:" then "a" and "b" on separate lines; an empty list leaves the text
     * ending at the colon.
     */
    public static String unableToFindMessage(String elementId, List<String> knownIds, String elementName, String knownElementsName) {
        final StringBuilder sb = new StringBuilder();
        sb.append("Unable to find ");
        sb.append(elementName);
        sb.append(" '");
        sb.append(elementId);
        sb.append("', available ");
        sb.append(knownElementsName);
        sb.append(":");

        for (String knownId : knownIds) {
            sb.append(System.lineSeparator());
            sb.append(knownId);
        }

        return sb.toString();
    }


    public static String unableToFindAccountMessage(String account, String accountType, List<String> allAccounts) {
        final StringBuilder sb = new StringBuilder();
        sb.append("Unable to find ").append(accountType).append(" Account '").append(account).append("' in configured accounts. Configured accounts:");

        for (String knownAccount : allAccounts) {
            sb.append(System.lineSeparator());
            sb.append("'").append(knownAccount).append("'");
        }

        sb.append(System.lineSeparator()).append("You need to authenticate in the user interface before you can connect via command line.");
        return sb.toString();
    }

    public static String quotedIdLabel(String name, String id) {
        // For example ("Main", "42") gives 'Main' (id: 42).
        return "'" + name + "' (id: " + id + ")";
    }
}
