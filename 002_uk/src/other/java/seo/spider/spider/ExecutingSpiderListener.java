/*
 * Wraps an id1751938012 so both listener callbacks are submitted to an executor instead of running
 * on the calling thread. AbstractSpider.dispatch builds one per URL with the id2070281971
 * executor.
 */
package seo.spider.spider;

import java.util.concurrent.ExecutorService;

public final class ExecutingSpiderListener implements seo.spider.h.id762949364 {

    private final ExecutorService executor;
    private final id1970062486 delegate;

    public ExecutingSpiderListener(ExecutorService executor, id1751938012 delegate) {
        this.executor = executor;
        this.delegate = delegate;
    }

    @Override
    public final void id1986286646(seo.spider.h.id234677204 task) {
        executor.execute(() -> delegate.id1986286646(task));
    }

    @Override
    public final void id142006137(seo.spider.h.id234677204 task) {
        executor.execute(() -> delegate.id142006137(task));
    }
}
