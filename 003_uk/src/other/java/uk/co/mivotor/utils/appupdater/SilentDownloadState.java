/*
 * Downloads an update in the background after the user has put off installing it. On entry it
 * marks a partial file and starts the app downloader with the shared updater as its listener. A
 * manual check during or after the download reopens the update dialog with the stored update info.
 * Both finishing and failing return to the idle state.
 */
package uk.co.mivotor.utils.appupdater;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.updatechecker.UpdateInfo;
import uk.co.mivotor.utils.appupdater2.RestartResult;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Silently downloads updates
 */
class SilentDownloadState extends UpdaterState {
	private static final Logger LOG3 = LogManager.getLogger(SilentDownloadState.class);
	private final UpdateInfo updateInfo;

	SilentDownloadState(AppUpdaterState parent, UpdateInfo updateInfo) {
		super("AppUpdaterSilentDownloadState", parent);
		this.updateInfo = updateInfo;
	}

	@Override
	public final void onEnter() {
		if (!downloader.getAppDownloader().isAvailable()) {
			// The partial marker is created before the download starts and removed only in
			// onFinished.
			IncompleteFileHandler.create(downloader.getPartialFilePath());
			downloader.getAppDownloader().download(downloader.getDownloadUrl(),
				downloader.getInstallerPath(),
				downloader);
		}
	}

	@Override
	public void onCheckForUpdate() {
		// The state changes first, then the latest info is stored and listeners are notified.
		setState(new ShowingDialogState(downloader, updateInfo));
		downloader.setLatestInfo(updateInfo);
		downloader.notifyUpdated();
	}

	@Override
	public final void onProgress(Progress percent) {
	}

	/**
	 * Empty so that the start-up check is ignored without a warning while this state is active.
	 */
	@Override
	public void onAppStartCheck() {
	}

	@Override
	public final void onFinished(RestartResult result) {
		IncompleteFileHandler.delete(downloader.getPartialFilePath());
		this.downloader.setLatestInfo(updateInfo);
		setState(new AppUpdaterIdleState(downloader));
	}

	/**
	 * Only logs the failure; the user sees no dialog here.
	 */
	@Override
	public final void onError(String errMsg) {
		LOG3.warn(() -> "Update failed " + errMsg);
		setState(new AppUpdaterIdleState(downloader));
	}
}
