package uk.co.mivotor.seospider.api.request;

import java.util.Collection;
import java.util.List;

import uk.co.mivotor.seospider.api.outcome.ApiRequestUrl;
import uk.co.mivotor.seospider.api.outcome.ApiResponse;
import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Active state in which requests are sent to the API. Responses and rate limit timer events decide
 * whether the FSM stays here or moves on to the active-idle or inactive state.
 * 
 */
final class ApiRequestQueueActiveState extends ApiRequestState {

	/**
	 * Set while priority URLs are being added; responses and timer events then cause no transition.
	 */
	private boolean priorityPending;

	ApiRequestQueueActiveState(final ApiRequestQueue mQueue) {
		super("ApiRequestQueueActiveState", mQueue);
	}

	@Override
    public final void onEntry() {
		queue.sendNextRequest();
	}

	@Override
    public final void onExit() {
		queue.cancelRequests();
	}

	@Override
    public final boolean isBusy() {
		return true;
	}

	@Override
    public final boolean isRequesting() {
		return true;
	}

	/**
	 * Cancels the pending requests before enqueuing the priority URLs.
	 */
	@Override
    public final void onPriorityUrlsAdded(final Collection<AbstractLink> priorityUrls) {
		// Cancels before enqueuing so the priority URLs are not held behind requests already
		// queued.
		queue.cancelRequests();
		priorityPending = true;
		queue.enqueue(priorityUrls);
	}

	@Override
    public final void onApiDataRemoved(final boolean cancelRequests) {
		priorityPending = false;
		queue.sendNextRequest();
		queue.publishStats();
	}

	@Override
    public final void onPauseRequestingData() {
		queue.setState(new ApiRequestQueuePausedState(queue));
	}

	@Override
    public final void onResponseReceived(
			final List<ApiRequestUrl> selectUrls,
			final ApiResponse body) {
		queue.responseReceived(selectUrls, body);
		// While priority URLs are pending, responses are recorded but cause no transition until
		// the API data is removed.
		if (!priorityPending) {
			if (queue.isBackFillFinished()) {
				queue.resetPriorityUrls();
				queue.setState(new ApiRequestQueueInactiveState(queue));
			} else if (queue.canRetry() && queue.hasPendingRequests()) {
				decideNextState();
			}
		}
	}

	@Override
    public final void onRateLimitTimerExpired() {
		if (!priorityPending) {

			// With nothing pending, this keeps sending; a paused queue first asks for another URL.
			if (!queue.hasPendingRequests()) {
				if (queue.isPaused()) {
					queue.requestNextUrl();
				}

				queue.sendNextRequest();

			} else if (queue.canRetry()) {
				decideNextState();
			} else {
				queue.sendNextRequest();
			}
		}
	}

	/**
	 * An empty queue ends in the inactive state; otherwise the FSM waits in active-idle.
	 */
	private void decideNextState() {
		if (queue.isQueueEmpty()) {
			queue.setState(new ApiRequestQueueInactiveState(queue));
		} else {
			queue.setState(new ApiRequestQueueActiveIdleState(queue));
		}
	}

}
