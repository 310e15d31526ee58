/*
 * A crawl state that tracks whether an API response is being processed and reacts when spidering
 * is asked to start. onApiResponse sets the awaitingApi flag and hands responses to the API
 * service, and onApiDone clears it and, if the API is enabled, stops and clears that service. The
 * flag gates startSpidering: the state switches to a paused or idle state only when no response is
 * mid-processing and the cached data executor reports it is not idle. In every other case
 * startSpidering calls finishAnalysis.
 */
package seo.spider.spider;

import java.util.List;
import java.util.function.Supplier;

import uk.co.mivotor.seospider.api.ApiConnection;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.CachedUrlData;

public final  class ActiveAwaitingApiState extends AbstractActiveState {
    /**
     * True from onApiResponse until onApiDone; while it is true, startSpidering always takes the
     * finishAnalysis branch.
     */
    private boolean awaitingApi = false;

	public ActiveAwaitingApiState(final SpiderContext spiderContext, final CrawlContext crawlContext)
	{
		super(spiderContext, crawlContext, "SpiderActiveAwaitingApiState");
	}

	@Override
	public final void execute()
	{
		// The steps run in this order: active threads, prepare, results, stopping the host, and
		// stopping the API service last.
		getStorageManager();
		getHost().getActiveThreads().run();
		prepare();
		getResults();
		spiderContext.getHost().stop();
        clearApiState();
	}



	@Override
	public final void onListChanged(final List<String> diffUrls)
	{
		super.onListChanged(diffUrls);

		// If the list change leaves the API disabled, control goes back to the plain ActiveState.
		if (!getHost().getConfigOptions().isApiEnabled())
		{
			spiderContext.changeState(new ActiveState(spiderContext, appContext));
		}
	}

	@Override
	public final void startSpidering()
	{
		if (!CachedUrlData.isExecutorIdle() && !awaitingApi)
		{
			flushQueue();

			final boolean resumeWhenIdle = appContext.getSession().getConfig().getResume().isEnabled();
			final Supplier<AbstractPausedState> spiderCrawlIdleStateSupplier = () -> new SpiderCrawlIdleState(spiderContext, appContext, true);
			final AbstractPausedState pausedState;

			// With resume enabled, the CrawlAnalysisState is given a supplier of the next state
			// rather than an instance of it.
			if (resumeWhenIdle)
			{
				// isPauseRequested is read here, but resolvePause runs only when the supplier is
				// invoked.
				final Supplier<AbstractPausedState> pausedStateGetter = isPauseRequested() ? () -> resolvePause(spiderCrawlIdleStateSupplier) : spiderCrawlIdleStateSupplier;

				pausedState = new CrawlAnalysisState(spiderContext, appContext, pausedStateGetter);
			}
			else
			{
				if (isPauseRequested())
				{
					pausedState = resolvePause(spiderCrawlIdleStateSupplier);
				}
				else
				{
					pausedState = spiderCrawlIdleStateSupplier.get();
				}
			}

			// The cancel is marked pending before changeState, so the switch comes after the mark.
			getHost().cancel().markPending();
			spiderContext.changeState(pausedState);
		}
		else
		{
			finishAnalysis();
		}
	}


    @Override
    public final void onApiResponse(final List<AbstractCacheableData> responses, final ApiConnection apiConnection)
    {
        awaitingApi = true;
        spiderContext.getApiService().process(buildRequest(appContext.getSession()), responses, apiConnection);
    }

    @Override
    public final void onApiDone(final boolean shouldContinueToNextBatch) {
        awaitingApi = false;

        // The service is stopped and cleared only while the API option is still enabled.
        if (getHost().getConfigOptions().isApiEnabled())
        {
            spiderContext.getApiService().stop();
            spiderContext.getApiService().clear();
        }
    }

    @Override
    protected final void clearApiState()
    {
        spiderContext.getApiService().stop();
    }
}
