/*
 * Declares what a request state can call back into: switching state, scheduling, the rate-limit
 * timer, sending request batches, flag queries, status updates and URL removal.
 */
package uk.co.mivotor.seospider.api.queue.state;

import java.util.Collection;
import java.util.List;

import uk.co.mivotor.seospider.api.queue.AiRequest;
import uk.co.mivotor.seospider.api.queue.AiRequest2;
import uk.co.mivotor.seospider.data.AbstractCacheableData;

public interface StateContext
{
	/**
	 * Takes an AbstractRequestState, so only its subclasses can become the current state.
	 */
	void setState(AbstractRequestState state);
	void scheduleNext();
	void cancelScheduled();
	// From request queue
	boolean hasPendingRequests();

	// From rate limiter
	boolean isRateLimited();
	void startRateLimitTimer();

	// Request lifecycle
	void sendRequests(List<AiRequest2> requests, AiRequest response);
	void sendRequestList(List<AiRequest2> requests);

	// Flags
	boolean canRequest();
	boolean isRequestingData();
	boolean isPaused();
	boolean isCancelled();
	boolean isCrawlQueueEmpty();
	void	resetQueue();
	boolean isDone();

	void onStateChanged();
	void refreshStatus();
	void completeCrawl();

	void removeUrls(Collection<AbstractCacheableData> urls);
}
