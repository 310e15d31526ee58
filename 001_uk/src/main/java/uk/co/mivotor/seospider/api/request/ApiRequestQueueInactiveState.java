/*
 * Resting state of the request FSM: not busy, ignoring responses and rate limit timer expiries,
 * with pause and clear as no-ops. Starting moves to active-idle, a backfill to the state awaiting
 * priority URLs, and removal of API data without cancellation to the limited active state.
 */
package uk.co.mivotor.seospider.api.request;

import java.util.Collection;
import java.util.List;

import uk.co.mivotor.seospider.api.outcome.ApiRequestUrl;
import uk.co.mivotor.seospider.api.outcome.ApiResponse;
import uk.co.mivotor.seospider.data.AbstractLink;

public final class ApiRequestQueueInactiveState extends ApiRequestState {

	public ApiRequestQueueInactiveState(final ApiRequestQueue queue) {
		super("ApiRequestQueueInactiveState", queue);
	}

	@Override
    public final void onRateLimitTimerExpired() {
	}

	@Override
    public final void onResponseReceived(
			final List<ApiRequestUrl> mapped,
			final ApiResponse resPayload) {
	}

	@Override
    public final boolean isBusy() {
		return false;
	}

	@Override
    public final void onStartRequestingData() {
		queue.setState(new ApiRequestQueueActiveIdleState(queue));
	}

	@Override
    public final void onPriorityUrlsAdded(final Collection<AbstractLink> selectUrls) {
		// Priority URLs are queued and reported without leaving this state.
		queue.enqueue(selectUrls);
		queue.onUrlsEnqueued();
	}
	
	@Override
    public final void onApiDataRemoved(final boolean cancelRequests) {

		// With cancellation it stays inactive and only resets and publishes the counts.
		if (!cancelRequests) {
			final var next = new ApiLimitedRequestQueueActiveState(queue);
			queue.setState(next);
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
    public final void onPauseRequestingData() {
		// no-op
	}

	@Override
    public final void onClear() {
		// no-op
	}

}
