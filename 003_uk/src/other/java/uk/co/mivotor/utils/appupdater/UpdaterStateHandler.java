/*
 * Event interface for updater states: a name, an entry hook, user actions, update-check results
 * and download or install progress, completion, error and cancellation callbacks. UpdaterState
 * implements every method with a logging default.
 */
package uk.co.mivotor.utils.appupdater;

import uk.co.mivotor.utils.updatechecker.UpdateInfo;
import uk.co.mivotor.utils.appupdater2.RestartResult;
import uk.co.mivotor.utils.utils.Progress;

/**
 * State handler interface
 */
public interface UpdaterStateHandler {
	String getName();

	void onEnter();

	void onAppStartCheck();

	void onCheckForUpdate();

	void onInstallClicked();

	void onCancelClicked();

	void onShutDown();

	void onNewVersionAvailable(UpdateInfo updateInfo);

	void onNoNewVersionAvailable();

	void onUpdateError(String errMsg);

	void onProgress(Progress progress);

	void onFinished(RestartResult result);

	void onError(String errMsg);

	void onUserCancelled();
}
