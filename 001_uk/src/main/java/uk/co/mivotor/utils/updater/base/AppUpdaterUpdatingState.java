/*
 * Runs the install step. Entry opens a progress dialog and hands the work to the context's
 * doUpdate, and each progress event redraws that dialog. Finishing only closes the dialog. An
 * error closes it, shows a blocking alert and returns to idle, and a user cancel goes straight
 * back to idle.
 */
package uk.co.mivotor.utils.updater.base;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs2;
import uk.co.mivotor.utils.dialog.progress.ProgressDialog;
import uk.co.mivotor.utils.updater.RestartResult;
import uk.co.mivotor.utils.utils.GuiTests;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Shows progress while doUpdate runs. On success this state stays current until shutDown ends the
 * JVM.
 */
class AppUpdaterUpdatingState extends AbstractAppUpdaterState {

    private static final Logger LOGGER = LogManager.getLogger(AppUpdaterUpdatingState.class);

    /**
     * Created in stateEntry. The progress, finished and error handlers use it without a null
     * check, so they rely on stateEntry having run first.
     */
    private ProgressDialog progressDialog;

    AppUpdaterUpdatingState(StatusReporter stateContext) {
        super("AppUpdaterUpdatingState", stateContext);
    }

    @Override
    public void stateEntry() {
        progressDialog = new ProgressDialog(mStateContext.getOwnerWindow(), UiStrings.translate("update_progress_dialog.title"));
        // The dialog is shown with an empty-message Progress before doUpdate starts, so it is
        // already open when the first progress update arrives.
        progressDialog.show(new Progress(""));
        mStateContext.doUpdate();
    }

    @Override
    public void handleProgress(Progress progress) {
        progressDialog.updateProgress(progress);
    }

    @Override
    public void finished(RestartResult result) {
        progressDialog.close();
    }

    @Override
    public void error(String msg) {
        LOGGER.warn(() -> "Update failed " + msg);
        // Closed before the blocking alert so the progress dialog does not stay open while the
        // user reads the error.
        progressDialog.close();
        AlertDialogs2.showAndWait(
                mStateContext.getOwnerWindow(),
                UiStrings.translate("update_progress_error_dialog.title"),
                withAutoUpdateFailedMessage(msg));
        changeState(new AppUpdaterIdleState(mStateContext));
    }

    @Override
    public void userCancelled() {
        changeState(new AppUpdaterIdleState(mStateContext));
    }

    @Override
    public void shutDown() {
        if (GuiTests.areRunning()) {
            LOGGER.warn("System.exit() in AppUpdaterUpdatingState::shutDown()");
        }
        // Exits even under GUI tests; the warning only records that it happened.
        System.exit(0);
    }

}
