package uk.co.mivotor.utils.disk;

import java.util.concurrent.ExecutorService;

import seo.spider.spider.SpiderFacade;

/**
 * Disk Usage listener wrapper.
 */
public final class AsyncDiskUsageListener implements DiskUsageListener {

    // The actual listener implementation.
    private final DiskUsageListener delegate;

    // The executor used to update the listener.
    private final ExecutorService executor;

    public AsyncDiskUsageListener(final ExecutorService executor, final SpiderFacade delegate) {
        this.executor = executor;
        this.delegate = delegate;
    }

    @Override
    public final void onDiskUsage(final DiskUsage diskUsage) {
        // Hands each sample to the executor so the monitor thread never runs the delegate;
        // delivery order depends on that executor.
        executor.execute(() -> delegate.onDiskUsage(diskUsage));
    }
}
