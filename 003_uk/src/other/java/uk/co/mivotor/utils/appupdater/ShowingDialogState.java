/*
 * Handles the user's choice while the update-available dialog is shown. Install either goes
 * straight to a download, refuses because another instance holds the lock file, rejects an
 * installer that fails verification, or runs an installer that is already on disk. Cancel either
 * starts a background download that keeps this update's info, or goes back to idle. Each path ends
 * in a state change made through the shared updater.
 */
package uk.co.mivotor.utils.appupdater;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.file.FileUtils2;
import uk.co.mivotor.utils.i18n.Messages;
import uk.co.mivotor.utils.ui.dialog.alert.ConfirmDialog;
import uk.co.mivotor.utils.updatechecker.UpdateInfo;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.SingleInstance;
import uk.co.mivotor.utils.utils.Verdict;

/**
 * State while the update available dialog is shown
 */
public class ShowingDialogState extends UpdaterState {
	private static final Logger LOG2 = LogManager.getLogger(ShowingDialogState.class);
	/**
	 * Passed on to SilentDownloadState on cancel, so a later manual check can show the same update
	 * again.
	 */
	private final UpdateInfo updateInfo;

	public ShowingDialogState(AppUpdaterState parent, UpdateInfo updateInfo) {
		super("AppUpdaterShowingDialogState", parent);
		this.updateInfo = updateInfo;
	}

	@Override
	public void onInstallClicked() {
		// When the app downloader reports itself available, no lock or installer checks are made
		// here and control passes straight to the download state.
		if (downloader.getAppDownloader().isAvailable()) {
			setState(new AppUpdaterDownloadState(downloader));
		} else {
			// A running instance holding the lock file blocks the update: an error naming the new
			// version is shown and the updater returns to idle.
			if (!SingleInstance.isRunning(downloader.getLockFile())) {
				final Verdict v = downloader.verifyInstaller();
				if (v.getPassed()) {
					// Verification passed: an installer already present is run at once; otherwise
					// it is downloaded first.
					if (FileUtils2.exists(downloader.getInstallerPath())) {
						setState(new UpdatingState(downloader));
					} else {
						setState(new AppUpdaterDownloadState(downloader));
					}
				} else {
					// A failed verification is logged, shown with the common error text from
					// buildErrorMessage, and the updater returns to idle.
					LOG2.warn(() -> "Update failed: " + v.getDetail());
					ConfirmDialog.showError(downloader.getWindow(),
						Messages.get("update_not_supported_dialog.title"),
						buildErrorMessage(v.getDetail()));
					setState(new AppUpdaterIdleState(downloader));
				}
			} else {
				ConfirmDialog.showError(downloader.getWindow(),
					Messages.get("update_one_instance_dialog.title"),
					Messages.get("update_one_instance_dialog.content", downloader.getNewVersion()));
				setState(new AppUpdaterIdleState(downloader));
			}
		}
	}

	@Override
	public void onCancelClicked() {
		if (downloader.getAppDownloader().isAvailable()) {
			setState(new SilentDownloadState(downloader, updateInfo));
		} else {
			setState(new AppUpdaterIdleState(downloader));
		}
	}

	/**
	 * Empty so that progress events arriving while the dialog is open are dropped instead of
	 * logged as unexpected.
	 */
	@Override
	public final void onProgress(Progress percent) {
	}
}
