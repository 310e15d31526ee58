/*
 * Adapts a LibraryListener so that progress reports go to a debug log and finishing releases one
 * permit on the given semaphore, which a waiting acquirer can then take.
 */
package seo.spider.ui;

import java.util.concurrent.Semaphore;

import uk.co.mivotor.utils.library.LibraryListener;
import uk.co.mivotor.utils.utils.Progress;

public final class SemaphoreLogCallback implements LibraryListener {
  private final Semaphore semaphore;

  public SemaphoreLogCallback(final Semaphore semaphore) {
    this.semaphore = semaphore;
  }

  @Override
  public final void report(final Progress progress) {
    LogHolder.logger.debug(progress);
  }

  @Override
  public final void finish() {
    // Each call adds one permit, so calling finish twice releases two.
    semaphore.release();
  }
}
