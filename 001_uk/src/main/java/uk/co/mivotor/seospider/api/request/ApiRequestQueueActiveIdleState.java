package uk.co.mivotor.seospider.api.request;

import java.util.Collection;
import java.util.List;

import uk.co.mivotor.seospider.api.outcome.ApiRequestUrl;
import uk.co.mivotor.seospider.api.outcome.ApiResponse;
import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Active state in which responses and rate limit timer events are ignored. A URL being added,
 * requesting being paused or the crawl queue becoming empty moves the FSM on, unless priority URLs
 * have been added; those events are then replayed once the API data is removed.
 * 
 */
final class ApiRequestQueueActiveIdleState extends ApiRequestState {

	/**
	 * Set while priority URLs are being added; held back transitions wait until it is cleared.
	 */
	private boolean priorityUrlsAdded;
	/**
	 * Remembers a pause received while priority URLs held back the transition, so it can be
	 * replayed.
	 */
	private boolean paused;
	/**
	 * Remembers a URL added while the transition was held back; a stored pause wins over it when
	 * replayed.
	 */
	private boolean urlAdded;

	ApiRequestQueueActiveIdleState(final ApiRequestQueue queue) {
		super("ApiRequestQueueActiveIdleState", queue);
	}

	@Override
    public final void onRateLimitTimerExpired() {
	}

	/**
	 * Responses that arrive while idle are dropped without being passed to the queue.
	 */
	@Override
    public final void onResponseReceived(
			final List<ApiRequestUrl> selectUrls,
			final ApiResponse body) {
	}

	@Override
    public final boolean isBusy() {
		return true;
	}

	@Override
    public final void onUrlAdded() {
		urlAdded = true;
		if (!priorityUrlsAdded) {
			queue.setState(new ApiRequestQueueActiveState(queue));
		}
	}

	@Override
    public final void onPriorityUrlsAdded(final Collection<AbstractLink> selectUrls) {
		priorityUrlsAdded = true;
		queue.enqueue(selectUrls);
	}

	/**
	 * Clears the hold before replaying, so the replayed handler can make its transition.
	 */
	@Override
    public final void onApiDataRemoved(final boolean cancelRequests) {
		priorityUrlsAdded = false;
		if (paused) {
			onPauseRequestingData();
		} else if (urlAdded) {
			onUrlAdded();
		}
		queue.publishStats();
	}

	@Override
    public final void onPauseRequestingData() {
		paused = true;
		if (!priorityUrlsAdded) {
			queue.setState(new ApiRequestQueuePausedState(queue));
		}
	}

	/**
	 * Not stored, so an empty crawl queue reported while held back is not replayed.
	 */
	@Override
    public final void onCrawlQueueEmpty() {
		if (!priorityUrlsAdded) {
			queue.setState(new ApiRequestQueueInactiveState(queue));
		}
	}

}
