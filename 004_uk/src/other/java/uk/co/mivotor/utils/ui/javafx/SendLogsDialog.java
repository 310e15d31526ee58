/*
 * Shows an error dialog with Ignore and Save Logs buttons, then reports completion through a
 * callback. Both public entry points build the same two buttons and show them through ErrorDialog,
 * one with expandable exception text and one plain. Each then passes the chosen button to
 * handleDialogResult. Choosing Save Logs starts a JavaFXLogZipFileWriter, which is handed the
 * callback as its finish action. Any other result runs the callback at once, and the callback is
 * always given TRUE.
 */
package uk.co.mivotor.utils.ui.javafx;

import java.util.Optional;
import java.util.function.Consumer;

import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.ui.javafx.dialogs.ErrorDialog;
import uk.co.mivotor.utils.utils.JavaFXLogZipFileWriter;
import uk.co.mivotor.utils.utils.SystemInfo;

public class SendLogsDialog {
    private SendLogsDialog() {
    }

    public static void showWithExpandableContent(
            Window owner,
            String title,
            String message,
            Consumer<Boolean> callback,
            String exceptionText,
            SystemInfo systemInfo,
            String appendixFileName)
    {
        // Fresh ButtonType instances are made on each call, and this saveLogs instance is the one
        // passed on to recognise the user's choice.
        ButtonType ignore = new ButtonType(UiStrings.translate("button.ignore"));
        ButtonType saveLogs = new ButtonType(UiStrings.translate("debug.button.savelogs"));
        Optional<ButtonType> buttonOptional = ErrorDialog.showAndWaitWithExpandedContent(owner, title, message, exceptionText, ignore, saveLogs);

        handleDialogResult(owner, systemInfo, appendixFileName, buttonOptional, saveLogs, callback);
    }
    public static void showAndWait(
            Window owner,
            String title,
            String message,
            Consumer<Boolean> callback,
            SystemInfo systemInfo,
            String appendixFileName)
    {
        ButtonType ignore = new ButtonType(UiStrings.translate("button.ignore"));
        ButtonType saveLogs = new ButtonType(UiStrings.translate("debug.button.savelogs"));
        Optional<ButtonType> buttonOptional = ErrorDialog.showAndWait(owner, title, message, ignore, saveLogs);

        handleDialogResult(owner, systemInfo, appendixFileName, buttonOptional, saveLogs, callback);
    }

    private static void handleDialogResult(Window owner, SystemInfo systemInfo, String appendixFileName, Optional<ButtonType> buttonOptional, ButtonType saveLogs, Consumer<Boolean> callback) {
        // An empty result and the Ignore button both take the else branch and fire the callback
        // immediately; only Save Logs defers it to the writer.
        if (buttonOptional.isPresent() && buttonOptional.get().equals(saveLogs)) {
            Runnable onFinish = () -> callback.accept(Boolean.TRUE);
            JavaFXLogZipFileWriter fileWriter = new JavaFXLogZipFileWriter(owner, systemInfo, appendixFileName, onFinish);
            fileWriter.write();
        }
        else callback.accept(Boolean.TRUE);
    }
}
