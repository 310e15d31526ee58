/*
 * Hands each disk usage event to a delegate listener by submitting the call to an executor, so the
 * delegate runs on the executor's threads rather than on the caller's thread.
 */
package uk.co.mivotor.utils.disk;

import java.util.concurrent.ExecutorService;

import seo.spider.spider.SpiderImpl;

public final class AsyncDiskUsageListener implements DiskUsageListener {

  private final ExecutorService executor;
  private final DiskUsageListener delegate;

  public AsyncDiskUsageListener(ExecutorService executor, SpiderImpl delegate) {
    this.executor = executor;
    this.delegate = delegate;
  }

  @Override
  public void onEvent(DiskUsage diskUsage) {
    this.executor.execute(() -> this.delegate.onEvent(diskUsage));
  }

}
