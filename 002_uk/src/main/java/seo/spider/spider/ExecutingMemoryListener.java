/*
 * Forwards each memory sample to the wrapped spider by submitting its onSample call to the
 * executor, so the sampling thread never runs the spider's handling itself.
 */
package seo.spider.spider;

import java.util.concurrent.Executor;

public final class ExecutingMemoryListener implements seo.spider.util.memory.MemoryListener {

    private final Executor executor;
    private final seo.spider.util.memory.MemoryListener delegate;

    public ExecutingMemoryListener(SpiderImpl delegate, Executor executor) {
        this.delegate = delegate;
        this.executor = executor;
    }

    @Override
    public final void onSample(seo.spider.util.memory.MemoryUsage memoryStats) {
        executor.execute(() -> delegate.onSample(memoryStats));
    }
}
