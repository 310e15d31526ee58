package seo.spider.spider;

import java.util.concurrent.Executor;

import uk.co.mivotor.seospider.api.Toggleable;

/**
 * Forwards each call to the delegate on the executor, so calls return before the delegate has run.
 */
public final class ExecutingSpiderApi implements Toggleable {

    private final Toggleable delegate;
    private final Executor executor;

    ExecutingSpiderApi(SpiderFacade delegate, Executor executor) {
        this.delegate = delegate;
        this.executor = executor;
    }

    @Override
    public final void refresh() {
        executor.execute(delegate::refresh);
    }

    @Override
    public final void setActive(boolean active) {
        executor.execute(() -> delegate.setActive(active));
    }
}
