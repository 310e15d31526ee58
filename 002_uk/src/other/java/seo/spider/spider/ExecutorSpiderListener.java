package seo.spider.spider;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;

import uk.co.mivotor.seospider.api.API;
import java.util.concurrent.Executor;

/**
 *  Forwards every event to the wrapped listener on the executor.
 */
public final class ExecutorSpiderListener implements SpiderImpl
{
	/**
	 * Events run in the order the executor runs them; a single-threaded executor keeps the order
	 * in which they were raised.
	 */
	private final ExecutorService	executor;
	private final SpiderImpl			listener;

	/**
	 * The executor argument is declared as id2105954258 but stored as an ExecutorService, so that
	 * type must be assignable to ExecutorService.
	 */
	public ExecutorSpiderListener(uk.co.mivotor.utils.utils.ServiceThread executor, SpiderImpl listener)
	{
		this.executor = executor;
		this.listener = listener;
	}

	/**
	 * Every method returns once the task is queued, so the caller never waits for the wrapped
	 * listener and never sees its exceptions.
	 */
	@Override
	public final void clearQueue(SpiderStartData id)
	{
		executor.execute(() -> listener.id1986286646(id));
	}

	/**
	 * Unlike the other events, this one is wrapped in id1813236583 with the argument 1 rather than
	 * being passed straight to the executor.
	 */
	@Override
	public final void pauseCrawl2()
	{
		executor.execute(new uk.co.mivotor.utils.utils.id1813236583(listener::id142006137, 1));
	}

	@Override
	public final void resumeCrawl2()
	{
		executor.execute(listener::id185793919);
	}

	@Override
	public final void clearCrawl2()
	{
		executor.execute(listener::id406866189);
	}

	@Override
	public final void clearQueue(SpiderUrlSelectionData id)
	{
		executor.execute(() -> listener.id1986286646(id));
	}

	@Override
	public final void loadCrawl(SpiderUrlSelectionData id)
	{
		executor.execute(() -> listener.id142006137(id));
	}

	/**
	 * The seed list is handed over as a reference, so changing it after this call can change what
	 * the listener later sees.
	 */
	@Override
	public final void accept(API api, List<String> seedList)
	{
		executor.execute(() -> listener.id1986286646(api, seedList));
	}

	@Override
	public final void startCrawlAnalysis2()
	{
		executor.execute(listener::id);
	}

	@Override
	public final void stopCrawlAnalysis2()
	{
		executor.execute(listener::id234677204);
	}

	@Override
	public final void clearQueue(uk.co.mivotor.seospider.analysis.CrawlAnalysisTask crawlEvent)
	{
		executor.execute(() -> listener.id1986286646(crawlEvent));
	}

	@Override
	public final void stopRefilter()
	{
		executor.execute(listener::id1434253325);
	}

	@Override
	public final void requestApiData()
	{
		executor.execute(listener::id247932021);
	}

	@Override
	public final void accept(List<uk.co.mivotor.seospider.data.AbstractLink> selectedObjects,
		uk.co.mivotor.seospider.api.ApiConnector event)
	{
		executor.execute(() -> listener.accept(selectedObjects, event));
	}

	@Override
	public final void clearQueue(File crawlFile)
	{
		executor.execute(() -> listener.id1986286646(crawlFile));
	}

	@Override
	public final void cancelSaveCrawl2()
	{
		executor.execute(listener::id499292051);
	}

	@Override
	public final void loadCrawl(File dir)
	{
		executor.execute(() -> listener.loadCrawl(dir));
	}

	@Override
	public final void cancelLoadCrawl2()
	{
		executor.execute(listener::id1491090013);
	}

	@Override
	public final void continueLoadCrawl2()
	{
		executor.execute(listener::id1702790497);
	}

	@Override
	public final void clearQueue(SpiderSerpData saveEvent)
	{
		executor.execute(() -> listener.id1986286646(saveEvent));
	}

	@Override
	public final void pauseLoadSerpData2()
	{
		executor.execute(listener::id896187477);
	}

	@Override
	public final void resumeLoadSerpData2()
	{
		executor.execute(listener::id945878610);
	}

	@Override
	public final void clearSerpData2()
	{
		executor.execute(listener::id2017611188);
	}

	@Override
	public final void clearQueue(uk.co.mivotor.seospider.crawldiff.CrawlDiffProjectKeys id)
	{
		executor.execute(() -> listener.id1986286646(id));
	}

	@Override
	public final void cancelGenerateCrawlDiff()
	{
		executor.execute(listener::id995128248);
	}

	@Override
	public final void clearCrawlDiff2()
	{
		executor.execute(listener::id284993349);
	}
}

/**
 * {@link id247932021} that executes callback on the provided {@code executor}.
 */
public final class ExecutorSpiderListener implements SpiderListener {

    /**
     * Each callback runs on the executor rather than on the calling thread, so the delegate may
     * run later and on another thread.
     */
    private final SpiderListener delegate;

    private final Executor executor;

    public ExecutorSpiderListener(SpiderListener delegate, uk.co.mivotor.utils.V.g.id1986286646 executor) {
        this.delegate = delegate;
        this.executor = executor;
    }

    @Override
    public void a_(final boolean visible) {
        // The argument is captured by the lambda, so the delegate gets the value as it was when
        // this method was called.
        executor.execute(() -> delegate.a_(visible));
    }

    @Override
    public void id1986286646(final API api, final boolean connected) {
        executor.execute(() -> delegate.id1986286646(api, connected));
    }
}
