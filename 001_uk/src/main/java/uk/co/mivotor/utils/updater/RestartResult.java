package uk.co.mivotor.utils.updater;

/**
 * Results of downloading an update
 * <p/>
 * Used to pass values when notifying listeners
 *
 */
public enum RestartResult
{
	SUCCESS,

	UNABLE_TO_RESTART
}
