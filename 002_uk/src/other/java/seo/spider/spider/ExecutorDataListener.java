/*
 * Hands work off to an executor: each fetch call queues a task that passes the same arguments on
 * to the wrapped listener, so fetch returns at once and the listener runs on the executor's
 * threads.
 */
package seo.spider.spider;

import java.util.concurrent.ExecutorService;

/**
 *  Forwards every call to the wrapped listener on the executor.
 */
public final class ExecutorDataListener implements PageFetcher2
{
	private ExecutorService	executor;
	private PageFetcher2		listener;

	public ExecutorDataListener(ExecutorService executor, id387761128 listener)
	{
		this.executor = executor;
		this.listener = listener;
	}

	@Override
	public final void fetch(uk.co.mivotor.seospider.data.AmpResult child,
		seo.spider.fetch.FetchResult parent, CrawlResult progress)
	{
		// The lambda captures the arguments as they are at call time, so the task sees the same
		// values later.
		executor.execute(() -> {
			listener.id1986286646(child, parent, progress);
		});
	}

	@Override
	public final void fetch(uk.co.mivotor.seospider.data.AmpResult child,
		seo.spider.fetch.FetchResult parent)
	{
		executor.execute(() -> {
			listener.id1986286646(child, parent);
		});
	}
}
