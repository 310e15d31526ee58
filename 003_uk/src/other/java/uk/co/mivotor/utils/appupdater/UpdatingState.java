/*
 * Shows a progress dialog while the installer runs and handles its outcome. onEnter must run
 * first, because it creates the progress dialog that the progress, finish and error handlers use.
 * An error closes the dialog, shows the combined error text and returns to idle. A result of
 * UNABLE_TO_RESTART asks the user to restart by hand and then exits the process.
 */
package uk.co.mivotor.utils.appupdater;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.i18n.Messages;
import uk.co.mivotor.utils.ui.dialog.alert.ConfirmDialog;
import uk.co.mivotor.utils.ui.dialog.alert.MessageDialog;
import uk.co.mivotor.utils.V.c.progress.ProgressDialog;
import uk.co.mivotor.utils.appupdater2.RestartResult;
import uk.co.mivotor.utils.utils.Environment;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Runs the installer and shows its progress
 */
class UpdatingState extends UpdaterState {

	private static final Logger LOG4 = LogManager.getLogger(UpdatingState.class);

	/**
	 * Null until onEnter runs; the handlers below rely on it being set.
	 */
	private ProgressDialog progressDialog;

	UpdatingState(AppUpdaterState parent) {
		super("AppUpdaterUpdatingState", parent);
	}

	@Override
	public final void onEnter() {
		this.progressDialog = new ProgressDialog(
			downloader.getWindow(), Messages.get("update_progress_dialog.title"));
		// An empty-message Progress puts the dialog on screen before the installer is started.
		this.progressDialog.show(new Progress(""));
		downloader.runInstaller();
	}

	@Override
	public final void onProgress(Progress progress) {
		progressDialog.updateProgress2(progress);
	}

	/**
	 * Only UNABLE_TO_RESTART is handled after the dialog closes; any other result leaves this
	 * state in place.
	 */
	@Override
	public final void onFinished(RestartResult result) {
		progressDialog.close();
		if (result == RestartResult.UNABLE_TO_RESTART) {
			MessageDialog.showSuccess(downloader.getWindow(),
				Messages.get("update_progress_success_dialog.title"),
				Messages.get("update_progress_manual_restart_required"));
			onShutDown();
		}
	}

	@Override
	public final void onError(String errMsg) {
		LOG4.warn(() -> "Update failed " + errMsg);
		progressDialog.close();

		ConfirmDialog.showError(downloader.getWindow(),
			Messages.get("update_progress_error_dialog.title"),
			buildErrorMessage(errMsg));

		setState(new AppUpdaterIdleState(downloader));
	}

	/**
	 * A user cancel returns to idle with no dialog.
	 */
	@Override
	public void onUserCancelled() {
		setState(new AppUpdaterIdleState(downloader));
	}

	/**
	 * Always ends the JVM with status 0; running in an IDE only adds a warning before the exit.
	 */
	@Override
	public void onShutDown() {
		if (Environment.isRunningInIde()) {
			LOG4.warn("System.exit() in AppUpdaterUpdatingState::shutDown()");
		}
		System.exit(0);
	}
}
