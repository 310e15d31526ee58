/*
 * Keeps the queue requesting but idle, and defers its own transitions while a batch of priority
 * URLs is being handled. The three flags record what arrived in the meantime. When API data is
 * removed, the priority flag clears, a pending pause wins over a pending URL, and the rate limit
 * timer starts.
 */
package uk.co.mivotor.seospider.api.g.a;

import java.util.Collection;

import uk.co.mivotor.seospider.data.id995128248;

/**
 * Active-idle state used when requesting API data,
 * but there are no outstanding URL requests being made. When the next
 * URL is added, state will transition to {@link ApiRequestQueueActiveState}.
 */
final class ApiRequestQueueActiveIdleState extends AbstractApiRequestQueueState {

	private boolean priorityUrlsPending;
	private boolean pauseRequested;
	private boolean urlAdded;

	ApiRequestQueueActiveIdleState(ApiRequestQueueContext queue) {
		super("ApiRequestQueueActiveIdleState", queue);
	}

	/**
	 * Timer expiries are ignored here instead of raising, as the base class would.
	 */
	@Override
	public final void onRateLimitTimerExpired() {
	}

	@Override
	public final void onUrlAdded() {
		urlAdded = true;
		if (!priorityUrlsPending) {
			queue.setState(new ApiRequestQueueActiveState(queue));
		}
	}

	@Override
	public final void onPriorityUrlsAdded(Collection<id995128248> collection) {
		priorityUrlsPending = true;
		queue.addPriorityUrls(collection);
	}

	@Override
	public final void onApiDataRemoved(boolean wasCancelled) {
		priorityUrlsPending = false;
		// The handlers are replayed now that the priority flag is clear, so their normal
		// transitions happen. If both a pause and a URL came in, the pause is taken.
		if (pauseRequested) {
			onPauseRequestingData();
		} else if (urlAdded) {
			onUrlAdded();
		}
		queue.startRateLimitTimer();
	}

	@Override
	public final void onPauseRequestingData() {
		pauseRequested = true;
		if (!priorityUrlsPending) {
			queue.setState(new ApiRequestQueuePausedState(queue));
		}
	}

	@Override
	public final void onCrawlQueueEmpty() {
		queue.setState(new ApiRequestQueueInactiveState(queue));
	}

	@Override
	public final boolean isBusy() {
		return true;
	}
}
