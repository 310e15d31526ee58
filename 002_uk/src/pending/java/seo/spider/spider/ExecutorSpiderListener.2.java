package seo.spider.spider;

import java.util.concurrent.Executor;

import uk.co.mivotor.seospider.api.API;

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
