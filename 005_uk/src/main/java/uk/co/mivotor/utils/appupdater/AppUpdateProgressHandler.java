package uk.co.mivotor.utils.appupdater;

import uk.co.mivotor.utils.utils.Progress;

/**
 * Interface for communicating app update progress while it is being downloaded and installed.
 */
public interface AppUpdateProgressHandler
{
	/**
	 * Called repeatedly during a download; AppDownloader forwards these through a rate limiter, so
	 * not every chunk produces a call.
	 */
	void handleProgress(Progress progress);

	/**
	 * AsyncAppDownloader clears its busy flag here and in error and userCancelled, so each of
	 * these three must end a download.
	 */
	void finished();

	void error(String error);

	void userCancelled();
}
