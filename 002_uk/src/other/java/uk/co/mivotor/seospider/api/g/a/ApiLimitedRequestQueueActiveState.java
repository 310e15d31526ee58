/*
 * Runs a limited active phase, entered when API data is removed while the queue is inactive or
 * paused, or once backfill priority URLs arrive. Entry dispatches a request at once. Responses and
 * timer expiries then decide whether to stay. To leave, it goes to the inactive state when
 * priority URLs remain queued, otherwise to the paused state. Exit cancels and then starts the
 * rate limit timer and resumes requests, so whichever state follows begins with a freshly started
 * timer.
 */
package uk.co.mivotor.seospider.api.g.a;

import java.util.Collection;
import java.util.List;

import uk.co.mivotor.seospider.api.g.id247932021;
import uk.co.mivotor.seospider.data.id995128248;

/**
 * Active state entered from the inactive or paused state when API data is
 * removed, or after backfill priority URLs have been added.
 */
final class ApiLimitedRequestQueueActiveState extends AbstractApiRequestQueueState {

	public ApiLimitedRequestQueueActiveState(ApiRequestQueueContext queue) {
		super("ApiLimitedRequestQueueActiveState", queue);
	}

	@Override
	public final void onEntry() {
		queue.dispatchNextRequest();
	}

	@Override
	public final void onExit() {
		queue.cancelRateLimitTimer();
		queue.startRateLimitTimer();
		queue.resumeRequests();
	}

	@Override
	public final void onPriorityUrlsAdded(Collection<id995128248> collection) {
		queue.resumeRequests();
		queue.addPriorityUrls(collection);
	}

	@Override
	public final void onStartRequestingData() {
		// Queued URLs plus rate limit headroom lead to the idle active state. Otherwise the full
		// active state is chosen, and its entry dispatches a request.
		if (queue.hasUrlsQueued() && queue.isRateLimitAllowed()) {
			queue.setState(new ApiRequestQueueActiveIdleState(queue));
		} else {
			queue.setState(new ApiRequestQueueActiveState(queue));
		}
	}

	@Override
	public final void onApiDataRemoved(boolean wasCancelled) {
		// A cancelled removal stops the timer and pauses. An uncancelled one keeps this state and
		// dispatches again.
		if (!wasCancelled) {
			queue.dispatchNextRequest();
		} else {
			queue.cancelRateLimitTimer();
			queue.setState(new ApiRequestQueuePausedState(queue));
		}
	}

	@Override
	public final void onPauseRequestingData() {
		queue.setState(new ApiRequestQueuePausedState(queue));
	}

	@Override
	public final void onResponseReceived(List<id247932021> apiRequests, uk.co.mivotor.seospider.api.g.id1986286646 response) {
		queue.processResponse(apiRequests, response);

		// An empty crawl queue drops leftover priority URLs before leaving. With crawl work left,
		// the state is left only while requests are still outstanding; otherwise it stays and
		// waits for the timer.
		if (queue.isCrawlQueueEmpty()) {
			queue.clearPriorityUrls();
			transitionAfterRequest();
		} else if (queue.hasOutstandingRequests()) {
			transitionAfterRequest();
		}
	}

	@Override
	public final void onRateLimitTimerExpired() {
		// While requesting data, outstanding requests end this phase. Otherwise the timer is
		// restarted only if it is already running, and a request is dispatched either way.
		if (queue.isRequestingData()) {
			if (queue.hasOutstandingRequests()) {
				transitionAfterRequest();
			} else {
				queue.dispatchNextRequest();
			}
		} else {
			if (queue.isRateLimitTimerRunning()) {
				queue.restartRateLimitTimer();
			}
			queue.dispatchNextRequest();
		}
	}

	private void transitionAfterRequest() {
		if (queue.hasPriorityUrlsQueued()) {
			queue.setState(new ApiRequestQueueInactiveState(queue));
		} else {
			queue.setState(new ApiRequestQueuePausedState(queue));
		}
	}

	@Override
	public final boolean isBusy() {
		return true;
	}
}
