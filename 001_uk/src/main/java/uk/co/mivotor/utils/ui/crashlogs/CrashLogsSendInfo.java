/*
 * Immutable holder for the email and description a user entered for a crash report, set once in
 * the constructor and exposed through getters.
 */
package uk.co.mivotor.utils.ui.crashlogs;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * Contains information for sending a crash report.
 */
public final class CrashLogsSendInfo {

    private final String email;

    private final String description;

    public CrashLogsSendInfo(String email, String description) {
        this.email = email;
        this.description = description;
    }

    public final String getEmail() {
        return email;
    }

    public final String getDescription() {
        return description;
    }

    @Override
    public final String toString() {
        // The labels mEmail and mDescription differ from the getter names and appear in log
        // output.
        return new PrefixedToStringBuilder(
                "SimpleCrashLogsSendInfo", this)
                .append("mEmail", email)
                .append("mDescription", description)
                .toString();
    }
}
