/*
 * Wraps a SpiderListener so that its pause and page-recorded notifications are queued on an FX
 * executor instead of being called directly. The listener's arguments are captured by reference in
 * each lambda.
 */
package seo.spider.spider;

import java.util.concurrent.Executor;

import uk.co.mivotor.seospider.api.ApiProvider;
import uk.co.mivotor.utils.fx.concurrent.FxExecutor;

/**
 * Spider listener that runs the delegate's calls on the given executor
 *
 */
public final class ExecutingSpiderListener implements SpiderListener {

    private final SpiderListener listener;
    private final Executor executor;

    public ExecutingSpiderListener(SpiderListener listener, FxExecutor executor) {
        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public final void setPaused(boolean success) {
        executor.execute(() -> listener.setPaused(success));
    }

    @Override
    public final void onPageRecorded(ApiProvider request, boolean active) {
        // request and active are bound now, so the listener sees the values passed here.
        executor.execute(() -> listener.onPageRecorded(request, active));
    }
}
