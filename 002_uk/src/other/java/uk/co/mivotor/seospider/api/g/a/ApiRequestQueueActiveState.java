/*
 * Dispatches requests for queued URLs while data is being requested. Entry dispatches one request
 * and exit resumes requests. After a response or timer expiry it moves to the inactive state if
 * priority URLs are queued, otherwise to the idle active state. While a priority batch is pending,
 * responses are still processed but trigger no transition.
 */
package uk.co.mivotor.seospider.api.g.a;

import java.util.Collection;
import java.util.List;

import uk.co.mivotor.seospider.api.g.id247932021;
import uk.co.mivotor.seospider.data.id995128248;

/**
 * Active state: API data is being requested for queued URLs.
 */
final class ApiRequestQueueActiveState extends AbstractApiRequestQueueState {

	/** Set when priority URLs are added, cleared when API data is removed. */
	private boolean priorityUrlsPending;

	ApiRequestQueueActiveState(ApiRequestQueueContext queue) {
		super("ApiRequestQueueActiveState", queue);
	}

	@Override
	public final void onEntry() {
		queue.dispatchNextRequest();
	}

	@Override
	public final void onExit() {
		queue.resumeRequests();
	}

	@Override
	public final void onPriorityUrlsAdded(Collection<id995128248> collection) {
		queue.resumeRequests();
		priorityUrlsPending = true;
		queue.addPriorityUrls(collection);
	}

	@Override
	public final void onApiDataRemoved(boolean wasCancelled) {
		priorityUrlsPending = false;
		queue.dispatchNextRequest();
		queue.startRateLimitTimer();
	}

	@Override
	public final void onPauseRequestingData() {
		queue.setState(new ApiRequestQueuePausedState(queue));
	}

	@Override
	public final void onResponseReceived(List<id247932021> apiRequests, uk.co.mivotor.seospider.api.g.id1986286646 response) {
		queue.processResponse(apiRequests, response);

		// Returning here keeps this state until the API data removal for the priority batch clears
		// the flag.
		if (priorityUrlsPending) {
			return;
		}

		// An empty crawl queue discards priority URLs and goes straight to inactive, whatever
		// priorities were queued.
		if (queue.isCrawlQueueEmpty()) {
			queue.clearPriorityUrls();
			queue.setState(new ApiRequestQueueInactiveState(queue));
		} else if (queue.hasUrlsQueued() && queue.isRateLimitAllowed()) {
			transitionAfterRequest();
		}
	}

	@Override
	public final void onRateLimitTimerExpired() {
		// With no rate limit headroom, a running timer is restarted and a request dispatched. With
		// headroom, queued URLs trigger the transition; otherwise another request is dispatched.
		if (!queue.isRateLimitAllowed()) {
			if (queue.isRateLimitTimerRunning()) {
				queue.restartRateLimitTimer();
			}
			queue.dispatchNextRequest();
		} else {
			if (queue.hasUrlsQueued()) {
				transitionAfterRequest();
			} else {
				queue.dispatchNextRequest();
			}
		}
	}

	private void transitionAfterRequest() {
		if (queue.hasPriorityUrlsQueued()) {
			queue.setState(new ApiRequestQueueInactiveState(queue));
		} else {
			queue.setState(new ApiRequestQueueActiveIdleState(queue));
		}
	}

	@Override
	public final boolean isBusy() {
		return true;
	}
}
