package uk.co.mivotor.seospider.api.queue.state;

import java.util.Collection;
import java.util.List;

import uk.co.mivotor.seospider.api.queue.AiRequest;
import uk.co.mivotor.seospider.api.queue.AiRequest2;
import uk.co.mivotor.seospider.data.AbstractCacheableData;

/**
 * Active state that requests data without moving on to further requests after each response.
 */
final public class ApiLimitedRequestQueueActiveState extends AbstractRequestState
{

    /**
     * Constructor
     *
     * @param context the StateContext
     */
    public ApiLimitedRequestQueueActiveState(final StateContext context)
    {
        super("ApiLimitedRequestQueueActiveState", context);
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
        // Update the status, complete the crawl, and cancel any scheduled requests
        context.refreshStatus();
        context.completeCrawl();

        context.cancelScheduled();
    }

    @Override
    public void onPriorityUrlsAdded(final Collection<AbstractCacheableData> urls)
    {
        /**
         * Cancel the scheduled request, and remove the given URLs.
         * <p>
         * This is the same as the ActiveState, except does not record that URLs are queued.
         */
        context.cancelScheduled();
        // URLs are not flagged as queued, so responses may still trigger transitions during
        // removal.
        context.removeUrls(urls);
    }

    @Override
    public void onStartRequestingData()
    {
        // Check if we are allowed to request more data, then check if there are any more requests to be made.
        if (context.canRequest() && context.hasPendingRequests())
        {
            context.setState(new ApiRequestQueueActiveIdleState(context));
            return;
        }
        context.setState(new ApiRequestQueueActiveState(context));

    }

    @Override
    public void onApiDataRemoved(boolean serialised)
    {
        // Unserialised removal keeps this state and only schedules another request.
        if (!serialised)
        {
            // continue waiting
            context.scheduleNext();
            return;
        }
        context.refreshStatus();

        // Data removed and status updated, now move on
        transitionAfterProcessing();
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

        // Check if the data request process is complete
        if (context.isCrawlQueueEmpty())
        {
            context.resetQueue();

            transitionAfterProcessing();
        }
        else if (context.isRequestingData())
        {
            transitionAfterProcessing();
        }
    }

    @Override
    public void onRateLimitTimerExpired()
    {
        // Once done, the state is left only while data is still requested; otherwise scheduling
        // continues.
        if (context.isDone())
        {
            // All requests have been made, move on if still requesting data
            if (context.isRequestingData())
            {
                transitionAfterProcessing();
                return;
            }
            context.scheduleNext();

        }
        else
        {
            // Continue requesting any remaining URLs
            if (context.isPaused())
            {
                // While paused the timer is restarted so this handler keeps firing.
                context.startRateLimitTimer();
            }
            context.scheduleNext();

        }
    }
    
    @Override
    public boolean isBusy()
    {
        return true;
    }

    private void transitionAfterProcessing()
    {
        // Rate limited with work left goes to inactive; every other case goes to paused.
        if (context.isRateLimited() && context.hasPendingRequests())
        {
            context.setState(new ApiRequestQueueInactiveState(context));
        }
        else
        {
            context.setState(new ApiRequestQueuePausedState(context));
        }
    }
}
