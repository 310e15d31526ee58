package uk.co.mivotor.seospider.api.queue.state;

import java.util.Collection;
import java.util.List;

import uk.co.mivotor.seospider.api.queue.AiRequest;
import uk.co.mivotor.seospider.api.queue.AiRequest2;
import uk.co.mivotor.seospider.data.AbstractCacheableData;

/**
 * Paused state: responses are still forwarded but no further requests are scheduled.
 */
final class ApiRequestQueuePausedState extends AbstractRequestState
{

    ApiRequestQueuePausedState(final StateContext context)
    {
        super("ApiRequestQueuePausedState", context);
    }

    @Override
    public void onRateLimitTimerExpired()
    {
        // Ignored whilst paused
    }

    @Override
    public void onPauseRequestingData()
    {
        // Do nothing, this state is already paused
    }

    @Override
    public void onPriorityUrlsAdded(final Collection<AbstractCacheableData> urls)
    {
        // Remove the given URLs whilst not allowing any additional URLs to be requested, and update the UI
        context.removeUrls(urls);
        // The state is unchanged here, so the UI is told explicitly.
        context.onStateChanged();
    }

    @Override
    public void onApiDataRemoved(final boolean serialised)
    {
        // Unserialised removal goes on to the limited active state; serialised removal only
        // refreshes and completes.
        if (!serialised)
        {
            // Data removed, move to the limited active state
            context.setState(new ApiLimitedRequestQueueActiveState(context));
        }
        else
        {
            // Update status and complete the crawl
            context.refreshStatus();
            context.completeCrawl();
        }
    }

    @Override
    public void onBackFill()
    {
        context.setState(new ApiBackFillAwaitingPriorityUrlsAddedState(context));
    }

    @Override
    public void onStartRequestingData()
    {
        // Check if we are allowed to request more data, then check if there are any more requests to be made.
        if (context.canRequest() && context.hasPendingRequests())
        {
            // Pending requests go to idle first; otherwise active schedules the next request on
            // entry.
            context.setState(new ApiRequestQueueActiveIdleState(context));
            return;
        }
        context.setState(new ApiRequestQueueActiveState(context));
    }

    @Override
    public void onResponseReceived(final List<AiRequest2> re2Requests, final AiRequest request)
    {
        // Responses may still arrive whilst paused, so pass them on
        context.sendRequestList(re2Requests);
    }

    @Override
    public void onClear()
    {
        // Transition back to the inactive state
        context.setState(new ApiRequestQueueInactiveState(context));
    }

    @Override
    public boolean isBusy()
    {
        return true;
    }
}
