/*
 * Wraps a page result handler so that each queued result is submitted as a task to an executor and
 * reaches the wrapped handler on that executor's thread. The caller returns at once, and the
 * executor decides ordering and threading.
 */
package seo.spider.spider;

import java.util.concurrent.ExecutorService;

import seo.spider.fetch.PageFetchContext;
import uk.co.mivotor.seospider.data.MemorySpiderURL;

public final class AsyncSpiderDelegate implements PageResultHandler {
  private PageResultHandler delegate;
  private ExecutorService executor;

  public AsyncSpiderDelegate(ExecutorService executor, SwitchablePageHandler delegate) {
    this.executor = executor;
    this.delegate = delegate;
  }

  @Override
  public final void queueData(
      MemorySpiderURL spiderURL, PageFetchContext resourceContext, CrawlResult crawlContext) {
    // Arguments are captured as they are and passed unchanged when the task runs.
    executor.execute(() -> this.delegate.queueData(spiderURL, resourceContext, crawlContext));
  }

  @Override
  public final void queueDataDefault(MemorySpiderURL spiderURL, PageFetchContext resourceContext) {
    executor.execute(() -> this.delegate.queueDataDefault(spiderURL, resourceContext));
  }
}
