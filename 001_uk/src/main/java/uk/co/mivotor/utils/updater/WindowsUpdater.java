/*
 * Windows updater with no pre-checks or cleanup: doUpdate() shows a confirmation naming the
 * version, then launches the downloaded installer as a separate process and reports SUCCESS before
 * resetting the updater.
 */
package uk.co.mivotor.utils.updater;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.ui.dialog.alerts.ConfirmDialog;
import uk.co.mivotor.utils.updatechecker.UpdateConfig;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * Windows updater implementation
 */

class WindowsUpdater extends AbstractAppUpdater {

    private static final Logger logger = LogManager.getLogger(WindowsUpdater.class);

    WindowsUpdater(final Window ownerWindow, final UpdateConfig updateInfo) {
        super(ownerWindow, updateInfo);
    }

    @Override
    protected final void cleanup() {
        // no cleanup required on windows
    }

    @Override
    protected final ValidationResult validate() {
        // No checks are made, so validation passes on every Windows install.
        return ValidationResult.valid();
    }

    @Override
    protected final void doUpdate() {
        final ButtonType okButton = new ButtonType(
            UiStrings.translate("update_about_to_install_dialog_no_auto_restart.button")
        );
        // Any result of ConfirmDialog.show is not used; the launch below follows once it returns.
        ConfirmDialog.show(getOwnerWindow(), UiStrings.translate(
            "update_about_to_install_dialog.title", getVersion()),
            UiStrings.translate("update_about_to_install_dialog_no_auto_restart.content", getVersion()),
            okButton);
        // getDownloadDir() is run as the executable, with /DIR= set to the parent of java.home;
        // for example, java.home C:\Apps\Tool\runtime gives /DIR=C:\Apps\Tool. start() does not
        // wait, so SUCCESS means the installer started, not that it finished.
        try {
            // install in the directory of the running app
            new ProcessBuilder().command(List.of(getDownloadDir(),
                "/DIR=" + new File(System.getProperty("java.home")).getParent())).start();
            reportStatus(RestartResult.SUCCESS);
            resetUpdater();
        } catch (IOException e) {
            // A failed launch is reported through reportError and the updater is not reset.
            logger.error(() -> "Failed to run installer " + e, e);
            reportError(e.getLocalizedMessage());
        }
    }
}
