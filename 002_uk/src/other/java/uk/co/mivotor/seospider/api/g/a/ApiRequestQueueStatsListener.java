package uk.co.mivotor.seospider.api.g.a;

/**
 * Listener interface for receiving updates about the API request queue's progress.
 * The updates are invoked rate limited.
 */
public interface ApiRequestQueueStatsListener {

	/**
	 * Called with the responded count and the queued count, for example 40 of 100, and never with
	 * a max of zero.
	 */
	void updateProgress(int progress, int max);
}
