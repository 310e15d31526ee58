/*
 * Hands each fetch callback to the executor, so the delegate runs on the executor's threads rather
 * than the caller's. Both overloads pass their arguments unchanged. The delegate is a
 * ToggleableListener, whose enabled flag is checked only when the queued task runs, so tasks
 * queued before disable() still do nothing once it is called.
 */
package seo.spider.spider;

import java.util.concurrent.ExecutorService;

import uk.co.mivotor.seospider.data.AmpResult;
import seo.spider.fetch.FetchResult;

public final class AsyncListener implements PageFetcher2 {

    private ExecutorService executor;
    private PageFetcher2 delegate;

    public AsyncListener(final ExecutorService executor, final ToggleableListener delegate) {
        this.executor = executor;
        this.delegate = delegate;
    }

    @Override
    public final void fetch(final AmpResult ampResult, final FetchResult fetchResult, final CrawlResult result) {
        executor.execute(() -> delegate.fetch(ampResult, fetchResult, result));
    }

    @Override
    public final void fetch(final AmpResult ampResult, final FetchResult fetchResult) {
        executor.execute(() -> delegate.fetch(ampResult, fetchResult));
    }
}
