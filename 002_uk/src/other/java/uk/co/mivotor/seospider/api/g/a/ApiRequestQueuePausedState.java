/*
 * Holds requesting paused while still reporting busy. Responses that arrive are handed back for
 * requeueing instead of being processed, and timer expiries and repeated pauses are ignored.
 * Priority URLs can still be added, and a request is made if one is available. Starting again
 * picks the idle active state when URLs are queued and the rate limit allows, otherwise the active
 * state. Clear goes inactive, backfill waits for priority URLs, and an uncancelled API data
 * removal enters the limited active state.
 */
package uk.co.mivotor.seospider.api.g.a;

import java.util.Collection;
import java.util.List;

import uk.co.mivotor.seospider.api.g.id247932021;
import uk.co.mivotor.seospider.data.id995128248;

/**
 * Paused state: requesting is paused.
 * New priority URLs can be added and dispatched while paused.
 */
final class ApiRequestQueuePausedState extends AbstractApiRequestQueueState {

	ApiRequestQueuePausedState(ApiRequestQueueContext queue) {
		super("ApiRequestQueuePausedState", queue);
	}

	@Override
	public final void onRateLimitTimerExpired() {
	}

	@Override
	public final void onPauseRequestingData() {
	}

	@Override
	public final void onPriorityUrlsAdded(Collection<id995128248> collection) {
		queue.addPriorityUrls(collection);
		queue.requestNextIfAvailable();
	}

	@Override
	public final void onApiDataRemoved(boolean wasCancelled) {
		if (!wasCancelled) {
			queue.setState(new ApiLimitedRequestQueueActiveState(queue));
		} else {
			// A cancelled removal restarts the timer from now and stays paused.
			queue.cancelRateLimitTimer();
			queue.startRateLimitTimer();
		}
	}

	@Override
	public final void onBackFill() {
		queue.setState(new ApiBackFillAwaitingPriorityUrlsAddedState(queue));
	}

	@Override
	public final void onStartRequestingData() {
		if (queue.hasUrlsQueued() && queue.isRateLimitAllowed()) {
			queue.setState(new ApiRequestQueueActiveIdleState(queue));
		} else {
			queue.setState(new ApiRequestQueueActiveState(queue));
		}
	}

	@Override
	public final void onResponseReceived(List<id247932021> apiRequests, uk.co.mivotor.seospider.api.g.id1986286646 response) {
		// Requeue any incoming items as we are paused
		queue.requeueItems(apiRequests);
	}

	@Override
	public final void onClear() {
		queue.setState(new ApiRequestQueueInactiveState(queue));
	}

	@Override
	public final boolean isBusy() {
		return true;
	}
}
