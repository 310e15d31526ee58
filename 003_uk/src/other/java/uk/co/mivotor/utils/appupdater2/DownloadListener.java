package uk.co.mivotor.utils.appupdater2;

import uk.co.mivotor.utils.utils.Progress;

/**
 * Download status listener
 */
public interface DownloadListener {

	/**
	 * Called when download has finished
	 */
	void onFinished(RestartResult restartResult);

	/**
	 * Called repeatedly when download is in progress
	 */
	void onProgress(Progress progress);

	/**
	 * Called when user cancels download
	 */
	void onCancelled();

	/**
	 * Called when error occurs
	 */
	void onError2(String errMsg);
}
