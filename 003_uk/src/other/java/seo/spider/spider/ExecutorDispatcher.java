/*
 * Forwards every event to the wrapped SpiderImpl by passing a call to its handle method to the
 * given executor. The work runs on whatever thread the executor picks, and handle itself does
 * nothing else.
 */
package seo.spider.spider;

import java.util.concurrent.Executor;

import seo.spider.util.event.AppEvent;
import seo.spider.util.event.AppEventHandler;

public final class ExecutorDispatcher implements AppEventHandler {
    private final AppEventHandler target;
    private final Executor executor;

    public ExecutorDispatcher(SpiderImpl backingModel, Executor schedExecutor) {
        this.target = backingModel;
        this.executor = schedExecutor;
    }

    @Override
    public final void handle(final AppEvent savePreferencesEvent) {
        // Only the event reference is captured. Events are handled in whatever order the executor
        // runs its tasks.
        executor.execute(() -> this.target.handle(savePreferencesEvent));
    }
}
