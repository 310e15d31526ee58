package uk.co.mivotor.seospider.api.g.a;

import java.util.Collection;

import uk.co.mivotor.seospider.data.id995128248;

/**
 * Transient state used during backfill: waiting for priority
 * URLs to be added before transitioning to
 * {@link ApiLimitedRequestQueueActiveState}.
 */
final class ApiBackFillAwaitingPriorityUrlsAddedState extends AbstractApiRequestQueueState {

	ApiBackFillAwaitingPriorityUrlsAddedState(ApiRequestQueueContext queue) {
		super("ApiBackFillAwaitingPriorityUrlsAddedState", queue);
	}

	@Override
	public final void onEntry() {
		// Requests whatever is already available while waiting for the backfill priority URLs.
		queue.requestNextIfAvailable();
	}

	@Override
	public final void onPriorityUrlsAdded(Collection<id995128248> collection) {
		// The collection is not read here; its arrival alone triggers the move to the limited
		// active state.
		queue.setState(new ApiLimitedRequestQueueActiveState(queue));
	}

	@Override
	public final boolean isBusy() {
		return true;
	}
}
