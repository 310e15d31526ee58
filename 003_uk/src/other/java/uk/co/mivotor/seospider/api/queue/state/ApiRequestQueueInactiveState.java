package uk.co.mivotor.seospider.api.queue.state;

import java.util.Collection;
import java.util.List;

import uk.co.mivotor.seospider.api.queue.AiRequest;
import uk.co.mivotor.seospider.api.queue.AiRequest2;
import uk.co.mivotor.seospider.data.AbstractCacheableData;

/**
 * Starting state; the only state reporting isBusy as false.
 */
public final class ApiRequestQueueInactiveState extends AbstractRequestState
{

    public ApiRequestQueueInactiveState(final StateContext context)
    {
        super("ApiRequestQueueInactiveState", context);
    }

    @Override
    public void onRateLimitTimerExpired()
    {
        // Ignored whilst inactive
    }

    @Override
    public void onResponseReceived(final List<AiRequest2> re2Requests, final AiRequest request)
    {
        // Responses still in the pipeline are ignored whilst inactive
    }

    /**
     * Requesting starts in idle, which waits for a URL to be added before becoming active.
     */
    @Override
    public void onStartRequestingData()
    {
        // Set the state to Active/Idle
        context.setState(new ApiRequestQueueActiveIdleState(context));
    }

    @Override
    public void onPriorityUrlsAdded(final Collection<AbstractCacheableData> urls)
    {
        // Remove the given URLs whilst not allowing any additional URLs to be requested, and update the UI
        context.removeUrls(urls);
        context.onStateChanged();
    }

    @Override
    public void onApiDataRemoved(final boolean serialised)
    {
        // Same handling as the paused state: unserialised goes to limited, serialised refreshes
        // and completes.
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
    public void onPauseRequestingData()
    {
        // Do nothing, this is already effectively paused
    }

    @Override
    public void onClear()
    {
        // Do nothing, this is already cleared
    }

    @Override
    public boolean isBusy()
    {
        return false;
    }

}
