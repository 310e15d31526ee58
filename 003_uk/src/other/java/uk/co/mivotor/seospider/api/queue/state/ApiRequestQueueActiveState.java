package uk.co.mivotor.seospider.api.queue.state;

import java.util.Collection;
import java.util.List;

import uk.co.mivotor.seospider.api.queue.AiRequest;
import uk.co.mivotor.seospider.api.queue.AiRequest2;
import uk.co.mivotor.seospider.data.AbstractCacheableData;

/**
 * Active state: a request is scheduled on entry and cancelled on exit, and isBusy is always true.
 */
final class ApiRequestQueueActiveState extends AbstractRequestState
{
    /**
     * Set while priority URLs are being removed; while set, responses trigger no state change.
     */
    private boolean urlsQueued;

    ApiRequestQueueActiveState(final StateContext context)
    {
        super("ApiRequestQueueActiveState", context);
    }

    @Override
    public void onEntry()
    {
        // Schedule the next request
        context.scheduleNext();
    }

    @Override
    public void onExit()
    {
        // Cancel any scheduled request
        context.cancelScheduled();
    }

    @Override
    public void onPriorityUrlsAdded(final Collection<AbstractCacheableData> urls)
    {
        // Cancel the scheduled request, and remove the given URLs
        context.cancelScheduled();
        // Setting the flag before removal keeps a response arriving mid-removal from moving the
        // state on.
        this.urlsQueued = true;
        context.removeUrls(urls);
    }

    @Override
    public void onApiDataRemoved(final boolean serialised)
    {
        // Removal finished, so scheduling resumes and responses may drive transitions again.
        this.urlsQueued = false;
        context.scheduleNext();
        context.completeCrawl();
    }

    @Override
    public void onPauseRequestingData()
    {
        // Set state to PAUSED
        context.setState(new ApiRequestQueuePausedState(context));
    }

    @Override
    public void onResponseReceived(final List<AiRequest2> re2Requests, final AiRequest request)
    {
        // Pass the returned data on
        context.sendRequests(re2Requests, request);

        // Only decide on further requests when no priority URLs are waiting to be removed
        if (!this.urlsQueued)
        {
            // Check if the data request process is complete
            if (context.isCrawlQueueEmpty())
            {
                // The queue is reset before leaving so the next start begins from an empty queue.
                context.resetQueue();

                // Transition back to the inactive state
                context.setState(new ApiRequestQueueInactiveState(context));
            }
            // Check if we are allowed to request more data, then check if there are any more requests to be made
            else if (context.canRequest() && context.hasPendingRequests())
            {
                // Requests are still pending, so the queue drops to idle instead of requesting
                // straight away.
                transitionAfterProcessing();
            }
        }
    }

    @Override
    public void onRateLimitTimerExpired()
    {
        // Without pending requests keep the schedule going, otherwise move on once requesting is allowed
        if (!context.hasPendingRequests())
        {
            // While paused the rate limit timer is restarted so this handler fires again later.
            if (context.isPaused())
            {
                context.startRateLimitTimer();
            }
            context.scheduleNext();
        }
        else if (context.canRequest())
        {
            transitionAfterProcessing();
        }
        else
        {
            context.scheduleNext();
        }
    }

    private void transitionAfterProcessing()
    {
        // A cancelled run goes back to inactive rather than idle.
        if (context.isCancelled())
        {
            // Transition back to the inactive state
            context.setState(new ApiRequestQueueInactiveState(context));
        }
        else
        {
            context.setState(new ApiRequestQueueActiveIdleState(context));
        }
    }

    @Override
    public boolean isBusy()
    {
        return true;
    }
}
