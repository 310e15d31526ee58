/*
 * Sends requests while API data is being removed or backfilled. Entry sends the next request, and
 * leaving resets the counts, publishes stats and cancels pending requests. Responses and rate
 * limit timer expiries decide through resumeRequesting whether to go to the paused or inactive
 * state. A start event hands over to the normal active or active-idle state instead.
 */
package uk.co.mivotor.seospider.api.request;

import java.util.Collection;
import java.util.List;

import uk.co.mivotor.seospider.api.outcome.ApiRequestUrl;
import uk.co.mivotor.seospider.api.outcome.ApiResponse;
import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Active state that keeps requesting while the API data is being removed or backfilled, and
 * leaves once the backfill is finished or requests can be sent again.
 * 
 */
final class ApiLimitedRequestQueueActiveState extends ApiRequestState {

	public ApiLimitedRequestQueueActiveState(final ApiRequestQueue queue) {
		super("ApiLimitedRequestQueueActiveState", queue);
	}

	@Override
    public final void onEntry() {
		queue.sendNextRequest();
	}

	@Override
    public final void onExit() {
		queue.resetRequestCounts();
		queue.publishStats();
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

	@Override
    public final void onPriorityUrlsAdded(final Collection<AbstractLink> selectUrls) {
		// Pending requests are cancelled before the priority URLs are queued, and the state stays
		// as it is.
		queue.cancelRequests();
		queue.enqueue(selectUrls);
	}

	@Override
    public final void onPriorityUrlsAddedStopped(final boolean cancelled) {
		// Continue requesting URLs...
	}

	@Override
    public final void onStartRequestingData() {
		// A possible retry with requests still pending gives active-idle, which ignores responses
		// and timer events. Otherwise the active state is chosen, whose entry sends a request at
		// once.
		if (queue.canRetry() && queue.hasPendingRequests()) {
			queue.setState(new ApiRequestQueueActiveIdleState(queue));
		} else {
			queue.setState(new ApiRequestQueueActiveState(queue));
		}
	}

	@Override
    public final void onApiDataRemoved(final boolean cancelRequests) {
		// Without cancellation it keeps sending from this state. With cancellation it clears the
		// counts and leaves through resumeRequesting.
		if (!cancelRequests) {
			queue.sendNextRequest();
		} else {
			queue.resetRequestCounts();
			resumeRequesting();
		}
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

		// A finished backfill always leaves after clearing the priority URLs. Otherwise it leaves
		// only if a request may be sent now, and stays here if not.
		if (queue.isBackFillFinished()) {
			queue.resetPriorityUrls();
			resumeRequesting();
		} else if (queue.canRequestNow()) {
			resumeRequesting();
		}
	}

	@Override
    public final void onRateLimitTimerExpired() {

		// With priority URLs left, it leaves if sending is allowed, else keeps sending. Without
		// them, pending requests plus permission lead out. Anything else sends the next request,
		// first asking for another URL when the queue is paused.
		if (queue.hasPriorityUrls()) {
			if (queue.canRequestNow()) {
				resumeRequesting();
			} else {
				queue.sendNextRequest();
			}
	
		} else if (queue.hasPendingRequests() && queue.canRequestNow()) {
			resumeRequesting();
		} else {
	
			if (queue.isPaused()) {
				queue.requestNextUrl();
			}

			queue.sendNextRequest();
	
		}

	}

	/**
	 * Moves to the inactive state when URLs are queued and requests are pending, otherwise to the
	 * paused state.
	 */
	private void resumeRequesting() {
		// Example: 3 URLs queued but no pending requests gives the paused state; only both present
		// gives inactive.
		if (!queue.hasUrlsQueued() || !queue.hasPendingRequests()) {
			queue.setState(new ApiRequestQueuePausedState(queue));
		} else {
			queue.setState(new ApiRequestQueueInactiveState(queue));
		}
	}

}
