/*
 * An updater that launches the downloaded installer through the Windows command interpreter. No
 * extra UI is shown and verification always passes, so install checks never block this updater.
 * runInstaller first shows a one-button notice naming the new version, then starts the installer
 * process. A successful start sets SUCCESS and resets the downloader; a failed start sets an error
 * with the exception message.
 */
package uk.co.mivotor.utils.appupdater2;

import java.io.IOException;
import java.util.List;

import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.i18n.Messages;
import uk.co.mivotor.utils.ui.dialog.alert.QuestionDialog;
import uk.co.mivotor.utils.updatechecker.UpdateConfig;
import uk.co.mivotor.utils.utils.Verdict;

/**
 * A {@link AbstractAppUpdater} implementation that launches the downloaded installer.
 */
class InstallerLaunchDialog extends AbstractAppUpdater {

	private static final Logger LOG = LogManager.getLogger(InstallerLaunchDialog.class);

	/**
	 * Creates a new {@link AbstractAppUpdater} for installers
	 */
	InstallerLaunchDialog(Window window, UpdateConfig updateUrl) {
		super(window, updateUrl);
	}

	@Override
	protected final void onShow() {
	}

	@Override
	protected final Verdict getResult() {
		// Always passes, so callers that verify the installer never reject it here.
		return Verdict.pass();
	}

	@Override
	protected final void runInstaller() {
		ButtonType cancel = new ButtonType(Messages.get("update_about_to_install_dialog_no_auto_restart.button"));
		// The dialog's return value is not used, so the installer starts after it whichever way it
		// is closed.
		QuestionDialog.show(getWindow(),
			Messages.get("update_about_to_install_dialog.title", getNewVersion()),
			Messages.get("update_about_to_install_dialog_no_auto_restart.content", getNewVersion()), cancel);

		try {
			List<String> commands = originalCommands(getInstallerPath());
			// start() returns once the process is launched, so SUCCESS means the installer was
			// started, not that it finished.
			new ProcessBuilder().command(commands).start();
			setResult(RestartResult.SUCCESS);
			resetDownloader();
		} catch (IOException e) {
			LOG.error(() -> "Failed to run installer " + e, e);
			setError(e.getLocalizedMessage());
		}
	}

	/**
	 * For example an installer path setup.exe gives the command cmd /c setup.exe.
	 */
	private static List<String> originalCommands(String archive) {
		return List.of("cmd", "/c", archive);
	}
}
