package seo.spider.spider;

/**
 * An enum defining the possible reason an interruption occurs.
 */
public enum SpiderInterruptReason
{
	/**
	 * Available disk space has reached its minimum threshold.
	 */
	LOW_DISK_SPACE,
	
	/**
	 * Memory usage has reached its maximum.
	 */
	LOW_MEMORY,
	
	/**
	 * Host unavailable following pause due to no connectivity.
	 */
	HOSTS_UNAVAILABLE,
	
	/**
	 * The user has requested that the Spider pauses.
	 */
	PAUSE_REQUESTED,
	
	/**
	 * The user has requested that the Spider completes the queue of pending actions before pausing.
	 */
	PAUSE_REQUESTED_COMPLETE_ACTIONS,

	/**
	 * User has requested a re-spider whilst ignoring pause
	 */
	RESPIDER_WHILE_PAUSED_COMPLETE
}
