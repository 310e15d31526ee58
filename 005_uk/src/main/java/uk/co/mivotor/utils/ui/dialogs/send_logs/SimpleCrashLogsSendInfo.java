/*
 * Immutable holder pairing the email address and free-text description entered in the crash-log
 * send dialog.
 */
package uk.co.mivotor.utils.ui.dialogs.send_logs;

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
