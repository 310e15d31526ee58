/*
 * Waiting state entered from the paused or inactive state on back-fill; it refreshes the UI on
 * entry, reports busy, and leaves on the next priority-URL batch.
 */
package uk.co.mivotor.seospider.api.queue.state;

import java.util.Collection;

import uk.co.mivotor.seospider.data.AbstractCacheableData;

final class ApiBackFillAwaitingPriorityUrlsAddedState extends AbstractRequestState
{

    ApiBackFillAwaitingPriorityUrlsAddedState(final StateContext context)
    {
        super("ApiBackFillAwaitingPriorityUrlsAddedState", context);
    }

    @Override
    public void onEntry()
    {
        // Update the UI
        context.onStateChanged();
    }


    /**
     * The given URLs are ignored here; the limited state's onEntry schedules the next request.
     */
    @Override
    public void onPriorityUrlsAdded(final Collection<AbstractCacheableData> urls)
    {
        // Change state back to limited, without updating the UI
        context.setState(new ApiLimitedRequestQueueActiveState(context));
    }

    @Override
    public boolean isBusy()
    {
        return true;
    }
}
