package uk.co.mivotor.utils.appupdater2;

/**
 * Passed to onFinished once the new files are in place.
 */
public enum RestartResult
{
	/**
	 * Update was successfully installed
	 */
	SUCCESS,
	/**
	 * Update was installed, but the app could not be restarted
	 */
	UNABLE_TO_RESTART
}
