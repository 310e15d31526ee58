package uk.co.mivotor.seospider.api.queue.state;

import java.util.Collection;
import java.util.List;

import uk.co.mivotor.seospider.api.queue.AiRequest;
import uk.co.mivotor.seospider.api.queue.AiRequest2;
import uk.co.mivotor.seospider.data.AbstractCacheableData;

/**
 * Idle state: responses and timer expiries are ignored, and a URL being added returns it to the
 * active state.
 */
final class ApiRequestQueueActiveIdleState extends AbstractRequestState
{

    /**
     * While set, pause and resume requests are only recorded and replayed once removal finishes.
     */
    private boolean urlsQueued;
    private boolean paused;
    private boolean resumeRequested;

    ApiRequestQueueActiveIdleState(final StateContext context)
    {
        super("ApiRequestQueueActiveIdleState", context);
    }

    /*
     * NOTE: No action is taken onEntry or onExit, and the scheduled request is not cancelled.
     */

    @Override
    public void onResponseReceived(final List<AiRequest2> re2Requests, final AiRequest request)
    {
        // Responses are ignored whilst idle
    }

    @Override
    public void onRateLimitTimerExpired()
    {
        // Nothing to do whilst idle
    }

    @Override
    public void onUrlAdded()
    {
        // Recorded first so it can be replayed from onApiDataRemoved if URLs are still being
        // removed.
        this.resumeRequested = true;
        if (!this.urlsQueued)
        {
            // A URL was added, so go back to the active state
            context.setState(new ApiRequestQueueActiveState(context));
        }
    }

    @Override
    public void onPriorityUrlsAdded(final Collection<AbstractCacheableData> urls)
    {
        // Remove the given URLs
        this.urlsQueued = true;
        context.removeUrls(urls);
    }

    @Override
    public void onApiDataRemoved(final boolean serialised)
    {
        // Replay any pause or resume requested whilst URLs were being removed
        this.urlsQueued = false;
        // A pending pause wins over a pending resume.
        if (paused)
        {
            onPauseRequestingData();
        }
        else if (resumeRequested)
        {
            onUrlAdded();
        }

        context.completeCrawl();
    }

    @Override
    public void onPauseRequestingData()
    {
        // Set state to PAUSED unless URLs are being removed
        paused = true;
        // Switching state mid-removal would lose the removal callback, so the pause is deferred.
        if (!this.urlsQueued)
        {
            context.setState(new ApiRequestQueuePausedState(context));
        }
    }

    @Override
    public void onCrawlQueueEmpty()
    {
        // Jump to the Inactive state
        context.setState(new ApiRequestQueueInactiveState(context));
    }

    @Override
    public boolean isBusy()
    {
        return true;
    }
}
