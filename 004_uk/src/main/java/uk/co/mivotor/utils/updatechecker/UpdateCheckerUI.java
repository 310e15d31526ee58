/*
 * Callback the update task uses to tell the user a newer version exists.
 */
package uk.co.mivotor.utils.updatechecker;

public interface UpdateCheckerUI {

    void showNewVersionAvailableMessageToUser(String title, String message, String appVersion, String downloadLink);
}
