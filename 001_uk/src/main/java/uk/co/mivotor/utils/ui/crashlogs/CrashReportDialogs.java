package uk.co.mivotor.utils.ui.crashlogs;

import java.util.Optional;

import javafx.scene.control.ButtonType;
import javafx.scene.control.TextArea;
import javafx.stage.Window;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs;
import uk.co.mivotor.utils.utils.AppInfo;
import uk.co.mivotor.utils.utils.DebugLogSaver;

/**
 * Error dialogs that offer to save the debug logs.
 */
public final class CrashReportDialogs {

    /**
     * Shows an error alert with the reason in a read-only text area
     * and offers to ignore it or save the debug logs.
     *
     * @param owner   who is dialog's parent
     * @param title   alert title
     * @param warning alert message
     * @param reason  text shown in the read-only text area
     * @param info    application info passed to the log saver
     * @param logs    log text passed to the log saver
     */
    public static void showErrorWithLogs(Window owner, String title, String warning,
                                         String reason, AppInfo info, String logs) {
        // Fresh button types per call; saveLogsIfChosen matches the result against this exact
        // instance.
        ButtonType ignore = new ButtonType(UiStrings.translate("button.ignore"));
        ButtonType save = new ButtonType(UiStrings.translate("debug.button.savelogs"));

        TextArea exceptionText = new TextArea(reason);
        exceptionText.setEditable(false);
        exceptionText.setWrapText(true);

        // A read-only text area lets the user select and copy the reason text.
        Optional<ButtonType> result = AlertDialogs.builder(owner, title, warning)
                .buttonTypes(ignore, save)
                .expandableContent(exceptionText)
                .showAndWait();

        saveLogsIfChosen(owner, info, logs, result, save);
    }

    /**
     * Shows an alert with the given title and message and offers to ignore it
     * or save the debug logs via {@link DebugLogSaver}.
     *
     * @param srcWindow owner of this alert
     * @param title     alert window title
     * @param message   alert message
     * @param appInfo   application info passed to the log saver
     * @param logs      log text passed to the log saver
     */
    public static void showErrorDialog(Window srcWindow, String title, String message, AppInfo appInfo, String logs) {
        ButtonType ignore = new ButtonType(UiStrings.translate("button.ignore"));
        ButtonType save = new ButtonType(UiStrings.translate("debug.button.savelogs"));

        // Same choice as showErrorWithLogs, without the reason area.
        Optional<ButtonType> result = AlertDialogs.showAndWait(srcWindow, title, message, ignore, save);
        saveLogsIfChosen(srcWindow, appInfo, logs, result, save);
    }

    /**
     * Logs are saved only for the save button; closing the dialog or choosing ignore saves
     * nothing.
     */
    private static void saveLogsIfChosen(Window srcWindow, AppInfo appInfo, String logs, Optional<ButtonType> result, ButtonType save) {
        if (result.isPresent() && result.get().equals(save)) {
            DebugLogSaver logSaver = new DebugLogSaver(srcWindow, appInfo, logs);
            logSaver.saveDebugLogs();
        }
    }
}
