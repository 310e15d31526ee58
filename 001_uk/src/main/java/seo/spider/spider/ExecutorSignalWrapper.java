/*
 * Wraps a settings listener so that each settings-change callback is handed to the given executor
 * and runs there on the delegate, instead of on the calling thread.
 */
package seo.spider.spider;

import java.util.concurrent.Executor;

import uk.co.mivotor.seospider.api.SettingsListener;

public final class ExecutorSignalWrapper implements SettingsListener {

    private final SettingsListener delegate;
    private final Executor executor;

    ExecutorSignalWrapper(SpiderImpl delegate, Executor executor) {
        this.delegate = delegate;
        this.executor = executor;
    }

    @Override
    public final void onSettingsChanged() {
        executor.execute(delegate::onSettingsChanged);
    }

    @Override
    public final void onSettingsChanged(final boolean enabled) {
        executor.execute(() -> delegate.onSettingsChanged(enabled));
    }
}
