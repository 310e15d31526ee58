/*
 * Runs a ProjectRunnable as a JavaFX background task with no result, logging any exception it
 * throws.
 */
package uk.co.mivotor.ui.crawls;

import javafx.concurrent.Task;

final class CrawlProjectTask extends Task<Void> {
  private final ProjectRunnable runnable;

  CrawlProjectTask(ProjectRunnable runnable) {
    this.runnable = runnable;
  }

  @Override
  protected final Void call() {
    try {
      runnable.run();
      return null;
    } catch (Exception e) {
      CrawlController.logger.error(() -> "CrawlProjectTask failed to execute runnable " + e, e);
      // Rethrowing after logging leaves the Task in its failed state.
      throw e;
    }
  }
}
