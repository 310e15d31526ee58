package uk.co.mivotor.seospider.api.request;

import java.util.Collection;
import java.util.List;

import uk.co.mivotor.seospider.api.outcome.ApiRequestUrl;
import uk.co.mivotor.seospider.api.outcome.ApiResponse;
import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Context of the request queue's FSM, giving the states the actions and the queries they need for
 * their transitions.
 * 
 */
public interface ApiRequestQueue {

	/**
	 * Sets the current state of the FSM. Intended for use by FSM states.
	 */
	void setState(ApiRequestState nextState);

	/**
	 * Attempts to send the next request to the API.
	 */
	void sendNextRequest();

	/**
	 * Removes pending requests from the queue.
	 */
	void cancelRequests();

	/**
	 * @return <code>true</code> if the request queue contains requests.
	 */
	boolean hasPendingRequests();

	/**
	 * @return <code>true</code> if the request queue contains URLs to crawl.
	 */
	boolean hasUrlsQueued();

	/**
	 * Requests another URL for crawling using the API.
	 */
	void requestNextUrl();

	/**
	 * Handles a response received from the API.
	 * 
	 * @param mappedRequests The requested URLs the response belongs to.
	 * @param body The response body.
	 */
	void responseReceived(final List<ApiRequestUrl> mappedRequests, ApiResponse body);

	/**
	 * @param abandonedRequests The requested URLs whose responses are abandoned.
	 */
	void abandonRequests(List<ApiRequestUrl> abandonedRequests);

	/**
	 * Used with hasPendingRequests to choose between the active-idle and active states.
	 */
	boolean canRetry();

	/**
	 * @return <code>true</code> if it is possible to request data from the API now.
	 */
	boolean canRequestNow();

	/**
	 * When this is true and nothing is pending, the active states call requestNextUrl before
	 * sendNextRequest.
	 */
	boolean isPaused();

	boolean isQueueEmpty();

	/**
	 * Once this is true after a response, the active states clear the priority URLs and leave.
	 */
	boolean isBackFillFinished();

	void resetPriorityUrls();

	boolean hasPriorityUrls();

	/**
	 * States call this after enqueuing priority URLs in the inactive and paused states, and on
	 * entering the backfill wait.
	 */
	void onUrlsEnqueued();

	void resetRequestCounts();

	void publishStats();

	/**
	 * Adds the supplied URLs to the queue.
	 */
	void enqueue(Collection<AbstractLink> crawlUrls);

	/**
	 * Default handling for the stop of priority URL adding; the limited active state ignores the
	 * event.
	 */
	void priorityUrlsAddedStopped(boolean cancelled);

}
