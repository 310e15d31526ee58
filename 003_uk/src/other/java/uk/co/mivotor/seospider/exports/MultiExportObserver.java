package uk.co.mivotor.seospider.exports;

import java.util.concurrent.atomic.AtomicInteger;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.reports.CrawlSettings;
import seo.spider.spider.SpiderTaskUpdate;
import uk.co.mivotor.seospider.upgrade.CancellationReason;
import uk.co.mivotor.utils.utils.Cancellable;

/**
 * Decorated {@link CrawlSettings} observer which keeps track of task progress across multiple export tasks.
 * <p>
 * Forwards events to the delegate.
 */
public class MultiExportObserver implements CrawlSettings {

  private static final Logger LOGGER = LogManager.getLogger(MultiExportObserver.class);
  /**
   * Progress is reported as an integer out of 10,000, giving four digits of precision for the
   * combined fraction.
   */
  private static final int PROGRESS_SCALE = 10_000;
  private final CrawlSettings delegate;
  private final String exportName;
  private Runnable beforeEventHook = () -> {
  }; // empty lambda instead of nullable
  private Runnable onCompleteHook = () -> {
  };
  /**
   * The counters are atomics, but only the synchronized methods update them; onProgress reads them
   * without the lock.
   */
  private final AtomicInteger startedTasks = new AtomicInteger(0);
  private int totalTasks = 0;
  private final AtomicInteger completedTasks = new AtomicInteger(0);

  public MultiExportObserver(final CrawlSettings delegate, final String exportName) {
    this.delegate = delegate;
    this.exportName = exportName;
  }

  /**
   * Wraps taskStarted with additional log statement.
   *
   * @param cancellable long running task in progress
   */
  @Override
  public final synchronized void taskStarted(final Cancellable cancellable) {
    startedTasks.getAndIncrement();
    // totalTasks must be set before any task starts; zero means setTotalTasks was never called,
    // and this throws.
    if (totalTasks == 0) {
      throw new AssertionError("No tasks were expected by the observer");
    }
    LOGGER.debug("Multi-Export ({}) - Task {} of {} started",
        exportName, startedTasks, totalTasks);
    // Only the first start reaches this observer's delegate directly; later starts skip a nested
    // observer's extra logging and counting.
    if (startedTasks.get() == 1) {
      LOGGER.info("Multi-Export ({}) - Started with {} tasks",
          exportName, totalTasks);
    } else {
      if (delegate instanceof MultiExportObserver) {
        // Forward straight to the nested observer's delegate
        final MultiExportObserver multiExportObserver = (MultiExportObserver) delegate;
        multiExportObserver.delegateTask(cancellable);
        return;
      }
    }
    delegateTask(cancellable);
  }

  /**
   * Wraps onEvent with additional beforeEventHook logic.
   * (Set in MultiExportRunner to begin writing).
   * <p>
   * @param cancellationReason cancellation reason fired by the task
   */
  @Override
  public final void onEvent(final CancellationReason cancellationReason) {
    // The hook runs before every event and message, so the destination is ready before the
    // delegate reacts.
    beforeEventHook.run();
    this.delegate.onEvent(cancellationReason);
  }

  /**
   * Wraps event onProgress with additional scale calculation.
   *
   * @param spiderTaskUpdate update on the long running task progress
   */
  @Override
  public final void onProgress(final SpiderTaskUpdate spiderTaskUpdate) {
    // Task fractions are capped at 1 so one overrunning task cannot push the total past the next
    // task's share.
    final double fraction = Math.min(1.0, spiderTaskUpdate.getFraction());
    final double fractionCompleted = (double) completedTasks.get() / (double) totalTasks;
    final double unitFraction = 1.0 / (double) totalTasks;
    // With 4 tasks, 2 done and the current one half done: 2/4 + 0.5 × 1/4 = 0.625, sent as 6250 of
    // 10000.
    final double adjustedFraction = fractionCompleted + fraction * unitFraction;
    final SpiderTaskUpdate adj = new SpiderTaskUpdate(spiderTaskUpdate.getName(),
        (int)(adjustedFraction * (double)PROGRESS_SCALE), PROGRESS_SCALE);
    delegate.onProgress(adj);
  }

  /**
   * Wraps taskCompleted with additional logging and progress calculation.
   * <p>
   * Only calls the delegate on all tasks completed.
   *
   * @param taskName name of the task completed
   */
  @Override
  public final synchronized void taskCompleted(final String taskName) {
    // The delegate gets exactly one taskCompleted, when the last of totalTasks finishes.
    completedTasks.getAndIncrement();
    LOGGER.info("Multi-Export ({}) - Task {} of {} completed",
        exportName,
        completedTasks.get(),
        totalTasks);
    finishIfAllDone(taskName);
  }


  /**
   * Wraps taskSkipped with additional logging and progress calculation.
   * <p>
   * Only calls the delegate on all tasks completed.
   */
  @Override
  public final synchronized void taskSkipped() {
    // A skipped task counts as both started and completed, so completion is still reached.
    startedTasks.getAndIncrement();
    completedTasks.getAndIncrement();
    LOGGER.info("Multi-Export ({}) - Task {} of {} completed",
        exportName,
        completedTasks.get(),
        totalTasks);
    finishIfAllDone("");
  }

  /**
   * Runs the before-event hook and passes the message to the delegate.
   *
   * @param exportMessage informative message from the task
   */
  @Override
  public final void onMessage(final ExportMessage exportMessage) {
    beforeEventHook.run();
    delegate.onMessage(exportMessage);
  }

  private void delegateTask(final Cancellable cancellable) {
    this.delegate.taskStarted(cancellable);
  }

  public final void setBeforeEventHook(final Runnable beforeEventHook) {
    this.beforeEventHook = beforeEventHook;
  }

  public final void setOnCompleteHook(final Runnable r) {
    this.onCompleteHook = r;
  }

  public final void setTotalTasks(final int totalTasks) {
    this.totalTasks = totalTasks;
  }

  private void finishIfAllDone(final String taskName) {
    // Uses equality, so counting past totalTasks never calls the complete hook again.
    if (completedTasks.get() == totalTasks) {
      onCompleteHook.run();
      delegate.taskCompleted(taskName);
    }
  }
}
