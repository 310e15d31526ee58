package uk.co.mivotor.utils.appupdater;

import uk.co.mivotor.utils.ui.dialog.alert.MessageDialog;

/**
 * State used when running within an IDE: a manual update check only shows a dialog
 * saying that updating is not supported, rather than performing the update.
 */
public final class IdeRunningState extends UpdaterState {

	IdeRunningState(AppUpdaterState downloader) {
		super("AppUpdaterRunningInIDEState", downloader);
	}

	@Override
	public final void onAppStartCheck() {
		// we don't auto update in an IDE so the automatic on app start check isn't required.
	}

	/**
	 * A manual check only tells the user that updating is off. It never changes state, so every
	 * later manual check shows the same dialog again.
	 */
	@Override
	public final void onCheckForUpdate() {
		MessageDialog.showInfo(
			downloader.getWindow(),
			"App Updater Disabled",
			"App updating not supported when running in an IDE"
		);
	}
}
