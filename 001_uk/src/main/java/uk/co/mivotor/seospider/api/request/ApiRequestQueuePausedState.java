/*
 * Paused state: busy but not requesting, ignoring timer expiries and repeated pauses. Responses
 * still arriving are handed back to the queue as abandoned. Priority URLs are queued without
 * leaving. Start resumes in the active or active-idle state, clear goes inactive, backfill goes to
 * the awaiting state, and API data removal without cancellation goes to the limited active state.
 */
package uk.co.mivotor.seospider.api.request;

import java.util.Collection;
import java.util.List;

import uk.co.mivotor.seospider.api.outcome.ApiRequestUrl;
import uk.co.mivotor.seospider.api.outcome.ApiResponse;
import uk.co.mivotor.seospider.data.AbstractLink;

final class ApiRequestQueuePausedState extends ApiRequestState {

	ApiRequestQueuePausedState(final ApiRequestQueue queue) {
		super("ApiRequestQueuePausedState", queue);
	}

	@Override
    public final void onRateLimitTimerExpired() {
	}

	@Override
    public final boolean isBusy() {
		return true;
	}

	@Override
    public final void onPauseRequestingData() {
		// Already paused.
	}

	@Override
    public final void onPriorityUrlsAdded(final Collection<AbstractLink> selectUrls) {
		queue.enqueue(selectUrls);
		queue.onUrlsEnqueued();
	}

	@Override
    public final void onApiDataRemoved(final boolean cancelRequests) {
		if (!cancelRequests) {
			queue.setState(new ApiLimitedRequestQueueActiveState(queue));
		} else {
			queue.resetRequestCounts();
			queue.publishStats();
		}
	}

	@Override
    public final void onBackFill() {
		queue.setState(new ApiBackFillAwaitingPriorityUrlsAddedState(queue));
	}

	@Override
    public final void onStartRequestingData() {
		// Same choice as the limited active state: a possible retry with pending requests gives
		// active-idle, otherwise the active state, which sends at once.
		if (queue.canRetry() && queue.hasPendingRequests()) {
			queue.setState(new ApiRequestQueueActiveIdleState(queue));
		} else {
			queue.setState(new ApiRequestQueueActiveState(queue));
		}
	}

	@Override
    public final void onResponseReceived(
			final List<ApiRequestUrl> mapped,
			final ApiResponse resPayload) {
		queue.abandonRequests(mapped);
	}

	@Override
    public final void onClear() {
		queue.setState(new ApiRequestQueueInactiveState(queue));
	}

}
