package uk.co.mivotor.utils.updatechecker;

/**
 * Whether a check may reuse stored versions.
 */
public enum RateLimit {
	/**
	 * Fetches the available versions at most once a day and otherwise uses the stored ones.
	 */
	RATE_LIMIT_VERSION_CHECK_YES,

	/**
	 * Always fetches the available versions.
	 */
	RATE_LIMIT_VERSION_CHECK_NO;
}
