/*
 * Shows the new-version prompt through JavaFX. The interface method passes the work to
 * JavaFXExecutor. The dialog method then asks the user yes or no and, on yes, opens the download
 * link in a browser.
 */
package uk.co.mivotor.utils.updatechecker;

import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import uk.co.mivotor.utils.ui.javafx.JavaFXExecutor;
import uk.co.mivotor.utils.ui.dialog.alerts.ConfirmDialog;
import uk.co.mivotor.utils.utils.BrowserOpener;

public class JavaFxUpdateCheckerUI implements UpdateCheckerUI {

    private final Window window;

    public JavaFxUpdateCheckerUI(Window window) {
        this.window = window;
    }

    @Override
    public void showNewVersionAvailableMessageToUser(String title, String message, String appVersion, String downloadLink) {
        // The caller, UpdateCheckerTask, runs on the update checker's worker thread, so the dialog
        // work is passed to JavaFXExecutor instead of being run directly here.
        JavaFXExecutor.INSTANCE.execute(() -> showNewVersionAvailableMessageToUserImpl(title, message, downloadLink));
    }

    public void showNewVersionAvailableMessageToUserImpl(String title, String message, String downloadLink) {
        // Only an explicit YES counts: choosing NO, or getting an empty result from the dialog,
        // leaves updateNow false and opens nothing.
        boolean updateNow = ConfirmDialog.show(window, title, message, ButtonType.YES, ButtonType.NO)
            .filter(ButtonType.YES::equals)
            .isPresent();

        if (updateNow) {
            BrowserOpener.open(downloadLink);
        }
    }
}
