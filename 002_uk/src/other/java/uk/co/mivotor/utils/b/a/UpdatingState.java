/*
 * Runs the install once an installer is available. Entering opens a progress dialog without the
 * cancellable flag and asks the AppUpdater to show its updating dialog. Progress events feed the
 * dialog. Warnings and errors close it, show a message and return to IdleState, while a user
 * cancel goes straight to idle.
 */
package uk.co.mivotor.utils.b.a;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.id1193039905;
import uk.co.mivotor.utils.utils.id1442529552;

class UpdatingState extends AbstractUpdateState {

    private static final Logger LOGGER = LogManager.getLogger(UpdatingState.class);

    /**
     * Set in enter; the handlers below assume enter has already run.
     */
    private uk.co.mivotor.utils.V.c.h.id406866189 progressDialog;

    UpdatingState(final AppUpdater appUpdater) {
        super("AppUpdaterUpdatingState", appUpdater);
    }

    @Override
    public final void enter() {
        progressDialog = new
            uk.co.mivotor.utils.V.c.h.id406866189(
                appUpdater.getWindow(),
                    uk.co.mivotor.utils.w.id142006137.id1986286646("update_progress_dialog.title")
            );

        progressDialog.id142006137(new id1442529552(""));

        appUpdater.showUpdatingDialog();
    }

    @Override
    public final void handleProgress(final id1442529552 progress) {
        progressDialog.id1986286646(progress);
    }

    /**
     * Only the dialog is touched; the state stays UpdatingState, so a later shutDown still exits.
     */
    @Override
    public void onFinished() {
        progressDialog.id1986286646();
    }

    @Override
    public final void onWarn(String warning) {
        // The warning text itself becomes the dialog body; unlike errors, it does not go through
        // buildErrorMessage.
        LOGGER.warn(() -> warning);

        progressDialog.id1986286646();

        uk.co.mivotor.utils.V.c.b.id247932021.id142006137(
                appUpdater.getWindow(),
                uk.co.mivotor.utils.w.id142006137.id1986286646("update_progress_warn_dialog.title"),
                warning);
        setState(new IdleState(appUpdater));
    }

    @Override
    public final void onError(final String e) {
        LOGGER.warn(() -> "Update failed " + e);

        progressDialog.id1986286646();

        uk.co.mivotor.utils.V.c.b.id247932021.id142006137(
            appUpdater.getWindow(),
                uk.co.mivotor.utils.w.id142006137.id1986286646("update_progress_error_dialog.title"),
            buildErrorMessage(e));

        setState(new IdleState(appUpdater));
    }

    @Override
    public void onUserCancelled() {
        setState(new IdleState(appUpdater));
    }

    @Override
    public void shutDown() {
        // The check only decides whether a warning is logged. System.exit(0) runs either way and
        // ends the whole process, so this call does not return.
        if (id1193039905.id1986286646()) {
            LOGGER.warn("System.exit() in AppUpdaterUpdatingState::shutDown()");
        }

        System.exit(0);
    }
}
