/*
 * Drives a one-off update check when the app starts and then settles into the legacy idle state
 * whatever the outcome. Entering the state starts an UpdateChecker with the shared updater as its
 * listener, so the checker's result comes back through the three callback methods below. Only a
 * new version leads to a dialog, and a yes there opens the download page in a browser. Every path
 * ends by switching to AppUpdaterLegacyIdleState.
 */
package uk.co.mivotor.utils.appupdater;

import java.util.Optional;

import javafx.scene.control.ButtonType;

import uk.co.mivotor.utils.i18n.Messages;
import uk.co.mivotor.utils.ui.dialog.alert.QuestionDialog;
import uk.co.mivotor.utils.updatechecker.UpdateCheckMode;
import uk.co.mivotor.utils.updatechecker.UpdateChecker;
import uk.co.mivotor.utils.updatechecker.UpdateInfo;
import uk.co.mivotor.utils.utils.BrowserLauncher;

/**
 * State used to display a dialog and intermediate state when app first launches
 */
public final class LegacyAppStartCheckState extends UpdaterState {

	public LegacyAppStartCheckState(AppUpdaterState downloader) {
		super("AppUpdaterLegacyAppStartCheckForUpdateState", downloader);
	}

	@Override
	public final void onEnter() {
		// The checker is built from the updater's config, and its answer arrives later through
		// onNewVersionAvailable, onNoNewVersionAvailable or onUpdateError on this state.
		UpdateChecker updateChecker = new UpdateChecker(downloader.getConfig());
		updateChecker.checkForUpdates(UpdateCheckMode.RATE_LIMIT_VERSION_CHECK_YES, downloader);
	}

	@Override
	public final void onNewVersionAvailable(UpdateInfo latestVersion) {
		downloader.setUpdateInfo(latestVersion);
		downloader.setLatestInfo(latestVersion);
		// The filter leaves the Optional empty for NO or when no button is returned, so only an
		// explicit YES opens the browser.
		final Optional<ButtonType> yes = QuestionDialog.show(downloader.getWindow(),
			Messages.get("update_check_dialog.title"),
			Messages.get("newversiondialog.linux_message", latestVersion.getVersion()),
			ButtonType.YES,
			ButtonType.NO).filter(ButtonType.YES::equals);
		if (yes.isPresent()) {
			BrowserLauncher.open(downloader.getDownloadUrl());
		}
		setState(new AppUpdaterLegacyIdleState(downloader));
	}

	/**
	 * No new version and a failed check both end quietly in the idle state without telling the
	 * user.
	 */
	@Override
	public final void onNoNewVersionAvailable() {
		setState(new AppUpdaterLegacyIdleState(downloader));
	}

	@Override
	public final void onUpdateError(String message) {
		setState(new AppUpdaterLegacyIdleState(downloader));
	}

}
