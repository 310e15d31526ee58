/*
 * Shows an error alert with an ignore button and a save-logs button, then writes the logs only
 * when the save-logs button was the one chosen. The two public entry points differ only in how the
 * alert is shown: one adds a read-only wrapped text area as expandable detail, the other shows the
 * plain alert. Both build fresh button types, wait for the alert to close, and pass the result to
 * the shared check.
 */
package uk.co.mivotor.utils.ui.dialogs.send_logs;

import java.util.Optional;

import javafx.scene.control.ButtonType;
import javafx.scene.control.TextArea;
import javafx.stage.Window;

import uk.co.mivotor.utils.i18n.UtilsKeys;
import uk.co.mivotor.utils.ui.dialogs.alerts.ErrorAlert;
import uk.co.mivotor.utils.utils.JavaFXLogZipFileWriter;
import uk.co.mivotor.utils.utils.SystemInfo;

public final class SendLogsDialog {

  private SendLogsDialog() {
    // Utility class
  }

  public static void showWithExpandableContent(Window window, String title, String header, String content,
          SystemInfo systemInfo, String appName) {
    ButtonType ignoreButtonType = new ButtonType(UtilsKeys.getString("button.ignore"));
    ButtonType sendButtonType = new ButtonType(UtilsKeys.getString("debug.button.savelogs"));
    TextArea textArea = new TextArea(content);
    textArea.setEditable(false);
    textArea.setWrapText(true);
    // The alert blocks here until closed; sendButtonType is kept so the result can be matched
    // against this exact instance afterwards.
    Optional<ButtonType> buttonType = ErrorAlert.builder(window, title, header)
            .buttonTypes(ignoreButtonType, sendButtonType)
            .expandableContent(textArea)
            .showAndWait();
    sendLogsIfRequested(window, systemInfo, appName, buttonType, sendButtonType);
  }

  public static void showAndWait(Window window, String title, String header, SystemInfo systemInfo, String appName) {
    ButtonType ignoreButtonType = new ButtonType(UtilsKeys.getString("button.ignore"));
    ButtonType sendButtonType = new ButtonType(UtilsKeys.getString("debug.button.savelogs"));
    Optional<ButtonType> buttonType = ErrorAlert.showAndWait(window,
                                                             title,
                                                             header,
                                                             ignoreButtonType,
                                                             sendButtonType);
    sendLogsIfRequested(window, systemInfo, appName, buttonType, sendButtonType);
  }

  /**
   * An empty Optional, meaning the alert closed with no button reported, and the ignore button
   * both fall through without writing anything.
   */
  private static void sendLogsIfRequested(Window window, SystemInfo systemInfo, String appName,
          Optional<ButtonType> buttonType, ButtonType sendButtonType) {
    if (buttonType.isPresent() && buttonType.get()
            .equals(sendButtonType)) {
      // A new writer is built for each request from the owning window, system info and app name.
      new JavaFXLogZipFileWriter(window, systemInfo, appName).write();
    }
  }
}
