/*
 * Hands both onSettingsChanged calls to the executor as tasks rather than calling the delegate
 * directly. The delegate must be a SpiderImpl.
 */
package seo.spider.spider;

import java.util.concurrent.Executor;

import uk.co.mivotor.seospider.api.SettingsListener;

public final class ExecutingSpiderApi implements SettingsListener {

    private final SettingsListener delegate;
    private final Executor executor;

    ExecutingSpiderApi(SpiderImpl delegate, Executor executor) {
        this.delegate = delegate;
        this.executor = executor;
    }

    @Override
    public final void onSettingsChanged() {
        executor.execute(delegate::onSettingsChanged);
    }

    @Override
    public final void onSettingsChanged(boolean active) {
        // The lambda captures active, so the delegate receives the value from the time of this
        // call.
        executor.execute(() -> delegate.onSettingsChanged(active));
    }
}
