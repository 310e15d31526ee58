/*
 * Waiting state used during a backfill. On entry it tells the queue that URLs were enqueued,
 * reports itself busy, and moves to the limited active state once priority URLs arrive.
 */
package uk.co.mivotor.seospider.api.request;

import java.util.Collection;

import uk.co.mivotor.seospider.data.AbstractLink;

final class ApiBackFillAwaitingPriorityUrlsAddedState extends ApiRequestState {

	ApiBackFillAwaitingPriorityUrlsAddedState(final ApiRequestQueue queue) {
		super("ApiBackFillAwaitingPriorityUrlsAddedState", queue);
	}

	@Override
    public final void onEntry() {
		queue.onUrlsEnqueued();
	}

	@Override
    public final boolean isBusy() {
		return true;
	}

	@Override
    public final void onPriorityUrlsAdded(final Collection<AbstractLink> selectUrls) {
		queue.setState(new ApiLimitedRequestQueueActiveState(queue));
	}

}
