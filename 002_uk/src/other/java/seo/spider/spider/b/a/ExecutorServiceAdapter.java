/*
 * Adapts a ChromeSession's executor to EventExecutorService, so CDP event tasks run on that
 * executor and shutting down the adapter shuts it down.
 */
package seo.spider.spider.b.a;

import uk.co.mivotor.cdt.services.executors.EventExecutorService;

final class ExecutorServiceAdapter implements EventExecutorService {
  private ChromeSession session;

  ExecutorServiceAdapter(ChromeSession session) {
    this.session = session;
  }

  @Override
  public final void execute(Runnable command) {
    session.executor.execute(command);
  }

  @Override
  public final void shutdown() {
    session.executor.shutdown();
  }
}
