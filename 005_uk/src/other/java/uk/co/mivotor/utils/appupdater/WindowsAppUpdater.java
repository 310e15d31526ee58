/*
 * Installs an update on Windows by launching the downloaded installer through cmd /c after a
 * confirmation dialog, then quitting the application. updateSupported always answers true. If the
 * process cannot be started, the IOException is logged and passed to error, and the application
 * keeps running.
 */
package uk.co.mivotor.utils.appupdater;

import java.io.IOException;
import java.util.List;

import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.i18n.UtilsKeys;
import uk.co.mivotor.utils.ui.dialogs.alerts.ConfirmAlert;
import uk.co.mivotor.utils.updatechecker.UpdateCheckerConfig;
import uk.co.mivotor.utils.utils.BooleanWithReason;

/**
 * Runs installer.
 */
class WindowsAppUpdater extends AbstractAppUpdater
{
	private static final Logger logger = LogManager.getLogger(WindowsAppUpdater.class);

	//--------------------------------------------------------------------------
	// Constructors.
	//--------------------------------------------------------------------------
	WindowsAppUpdater(Window pParentWindow, UpdateCheckerConfig config)
	{
		super(pParentWindow, config);
	}

	//--------------------------------------------------------------------------
	// AbstractAppUpdater implementation.
	//--------------------------------------------------------------------------
	@Override
	protected final BooleanWithReason updateSupported()
	{
		// Update is always supported on Windows.
		return BooleanWithReason.createTrue();
	}

	@Override
	protected final void doUpdate()
	{
		ButtonType restartButtonType = new ButtonType(
			UtilsKeys.getString("update_about_to_install_dialog_no_auto_restart.button"));
		// Blocks until the dialog is dismissed; the installer is launched next.
		ConfirmAlert.showAndWait(getParentWindow(),
			UtilsKeys.getCompoundString("update_about_to_install_dialog.title", getApplicationName()),
			UtilsKeys.getCompoundString("update_about_to_install_dialog_no_auto_restart.content", getApplicationName()),
			restartButtonType);

		try
		{
			// cmd /c runs the installer path as a single command and then exits.
			final List<String> command = List.of("cmd", "/c", getInstallerFilePath());

			new ProcessBuilder()
				.command(command)
				.start();

			// The process is started but not waited for, so finished and the quit happen while the
			// installer is still running.
			finished();

			quitApplication();
		}
		catch (IOException e)
		{
			logger.error(() -> "Failed to run installer " + e, e);
			error(e.getLocalizedMessage());
		}
	}
}
