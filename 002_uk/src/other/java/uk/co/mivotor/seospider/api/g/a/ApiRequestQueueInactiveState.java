/*
 * Not busy. It ignores responses, timer expiries, pauses and clears. Starting requests moves to
 * the idle active state, a backfill moves to the state that awaits priority URLs, and an
 * uncancelled API data removal moves to the limited active state. Priority URLs added here are
 * queued and a request is made if one is available, without leaving this state.
 */
package uk.co.mivotor.seospider.api.g.a;

import java.util.Collection;
import java.util.List;

import uk.co.mivotor.seospider.api.g.id247932021;
import uk.co.mivotor.seospider.data.id995128248;

/**
 * Inactive state: the queue is not busy. Responses and rate limit
 * timer expiries are ignored.
 */
public final class ApiRequestQueueInactiveState extends AbstractApiRequestQueueState {

	public ApiRequestQueueInactiveState(ApiRequestQueueContext queue) {
		super("ApiRequestQueueInactiveState", queue);
	}

	@Override
	public final void onRateLimitTimerExpired() {
	}

	@Override
	public final void onResponseReceived(List<id247932021> apiRequests, uk.co.mivotor.seospider.api.g.id1986286646 response) {
	}

	@Override
	public final void onStartRequestingData() {
		queue.setState(new ApiRequestQueueActiveIdleState(queue));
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
			// A cancelled removal restarts the timer from now but stays inactive.
			queue.cancelRateLimitTimer();
			queue.startRateLimitTimer();
		}
	}

	@Override
	public final void onBackFill() {
		queue.setState(new ApiBackFillAwaitingPriorityUrlsAddedState(queue));
	}

	@Override
	public final void onPauseRequestingData() {
	}

	@Override
	public final void onClear() {
	}

	@Override
	public final boolean isBusy() {
		return false;
	}

}
