package uk.co.mivotor.seospider.api.request;

import java.util.Collection;
import java.util.List;

import uk.co.mivotor.seospider.api.outcome.ApiRequestUrl;
import uk.co.mivotor.seospider.api.outcome.ApiResponse;
import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Every event the request queue FSM can receive; ApiRequestState gives the default handling of
 * each.
 */
public interface ApiRequestEvents {

	/**
	 * @return The name of the current state.
	 */
	String getStateName();

	/**
	 * Executes the state's entry logic.
	 */
	void onEntry();

	/**
	 * Executes the state's exit logic.
	 */
	void onExit();

	/**
	 * @return Whether the queue is busy in the current state.
	 */
	boolean isBusy();

	/**
	 * Sent when the rate limit delay ends; an active state uses it to send another request or move
	 * on.
	 */
	void onRateLimitTimerExpired();

	void onResponseReceived(
			final List<ApiRequestUrl> mapped,
			final ApiResponse resPayload);

	void onUrlAdded();

	void onPriorityUrlsAdded(final Collection<AbstractLink> selectUrls);

	void onPriorityUrlsAddedStopped(final boolean cancelled);

	void onBackFill();

	void onStartRequestingData();

	void onPauseRequestingData();

	void onClear();

	void onCrawlQueueEmpty();

	/**
	 * cancelRequests chooses between resuming limited requesting and only resetting the counts,
	 * depending on the state.
	 */
	void onApiDataRemoved(boolean cancelRequests);

}
