/*
 * Immutable holder for the email and free-text description the user enters in the crash log form,
 * read back through two getters.
 */
package uk.co.mivotor.utils.ui.javafx;

public class SimpleCrashLogsSendInfo {
    private final String email;
    private final String description;

    public SimpleCrashLogsSendInfo(String email, String description) {
        this.email = email;
        this.description = description;
    }

    public String getEmail() {
        return email;
    }

    public String getDescription() {
        return description;
    }
}
