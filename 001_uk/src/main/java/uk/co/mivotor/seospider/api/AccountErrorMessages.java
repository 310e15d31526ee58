package uk.co.mivotor.seospider.api;

import java.util.List;

/// Error messages used when an account or a lookup by name cannot be resolved.
public final class AccountErrorMessages {

    /// Builds the "Unable to find ..." message listing the available names.
    /// @param name the thing that was asked for.
    /// @param available the names that can be chosen between.
    /// @param kind what was asked for.
    /// @param whatText how the listed names are described.
    /// @return not null.
    public static String unableToFindMessage(String name, List<String> available, String kind, String whatText) {
        final StringBuilder b = new StringBuilder();

        // With an empty list the message ends in a colon and nothing follows. Each name goes on
        // its own line using the platform line separator.
        b.append("Unable to find ").append(kind).append(" '").append(name).append("', available ").append(whatText).append(":");
        for (String a : available) {
            b.append(System.lineSeparator()).append(a);
        }

        return b.toString();
    }

    /// Builds the message for when more than one thing answers to the same name, asking for the id instead.
    /// @param name the name that was asked for.
    /// @param matches the entries that share it, already described for the user.
    /// @param kind the thing being looked up.
    /// @return not null.
    public static String ambiguousNameMessage(String name, List<String> matches, String kind) {
        final StringBuilder b = new StringBuilder();

        // Each match is put on its own line, as given, so callers pass entries already formatted,
        // for example by describeAccount.
        b.append("More than one ").append(kind).append(" is named '").append(name).append("', use the id of the one you want:");
        for (String m : matches) {
            b.append(System.lineSeparator()).append(m);
        }

        return b.toString();
    }

    /// Builds the message for when an account is not among the configured accounts.
    /// @param account the account that was asked for.
    /// @param service Google, Majestic, and so on.
    /// @param configured the saved names, listed so the right one can be spotted.
    /// @return not null.
    public static String unknownAccountMessage(String account, String service, List<String> configured) {
        final StringBuilder b = new StringBuilder();

        // Names are quoted so that leading or trailing spaces stay visible. The closing line tells
        // the user to authenticate in the UI first.
        b.append("Unable to find ").append(service).append(" Account '").append(account).append("' in configured accounts. Configured accounts:");
        for (String conf : configured) {
            b.append(System.lineSeparator()).append("'").append(conf).append("'");
        }
        b.append(System.lineSeparator()).append("You need to authenticate in the user interface before you can connect via command line.");

        return b.toString();
    }

    /// Names an account together with its id.
    /// @param name the account name.
    /// @param id the account id.
    /// @return not null.
    public static String describeAccount(String name, String id) {
        // For example, name "Main" with id "42" gives 'Main' (id: 42).
        return "'" + name + "' (id: " + id + ")";
    }
}
