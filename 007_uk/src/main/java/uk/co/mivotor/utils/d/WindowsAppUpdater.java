package uk.co.mivotor.utils.d;

import java.io.IOException;
import java.util.List;

import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.W.d.b.ConfirmDialogs;
import uk.co.mivotor.utils.updatechecker.UpdateCheckerContext;
import uk.co.mivotor.utils.utils.Outcome;
import uk.co.mivotor.utils.x.Messages;

/**
 * This class is used to install the downloaded installer
 * in windows machines.
 */
class WindowsAppUpdater extends AppUpdater
{
    // the logger
    private static final Logger LOGGER = LogManager.getLogger(WindowsAppUpdater.class);

    /**
     * Ctor.
     *
     * @param aWindow the window
     * @param aUpdate the update
     */
    WindowsAppUpdater(final Window aWindow, final UpdateCheckerContext aUpdate)
    {
        // Windows needs no app supplier, as the external installer replaces the app rather than
        // this process restarting it.
        super(aWindow, aUpdate);
    }

    @Override
    protected final void cleanup()
    {
        // nothing to do
    }

    @Override
    protected final Outcome getInstaller()
    {
        // nothing is unsupported
        return Outcome.success();
    }

    @Override
    protected final void installUpdate()
    {
        // tell the user the installer is about to run
        confirmInstall();

        // Success is reported once the installer process is launched, not when it finishes
        // installing.
        try
        {
            // run the installer
            startProcess(List.of("cmd", "/c", getInstallerName()));

            // notify of success
            onResult(UpdateResult.SUCCESS);

            // finish up
            state.shutDown();
        }
        catch (IOException aE)
        {
            // log that
            LOGGER.error(() -> "Failed to run installer " + aE, aE);

            // show the error
            reportError(aE.getLocalizedMessage());
        }
    }

    /**
     * Tells the user that the installer is about to run.
     */
    private void confirmInstall()
    {
        // create the button
        ButtonType yes = new ButtonType(Messages.getString("update_about_to_install_dialog_no_auto_restart.button"));

        // show the dialog to the user
        ConfirmDialogs
            .confirm(getWindow(),
                Messages.getString("update_about_to_install_dialog.title", getCurrentVersion()),
                Messages.getString("update_about_to_install_dialog_no_auto_restart.content", getCurrentVersion()),
                yes);
    }
}
