package seo.spider.spider;

import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;
import uk.co.mivotor.seospider.progress.ProgressableTask;
import uk.co.mivotor.seospider.progress.ProgressableTaskRunner;
import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.seospider.analysis.TaskOutcome;
import uk.co.mivotor.utils.utils.Progress;

/**
 * State while a refilter runs. Requests to remove or respider URLs are ignored in this state.
 */
class AnalysisGateState extends LoopTask {
   private static final Logger        logger = LogManager.getLogger(AnalysisGateState.class);
   /**
    * The secondary task of the refilter task, run to completion when the refilter finishes.
    */
   private final        ProgressableTask urlStore;
   /**
    * The refilter task. Its primary task is handed to the base state and its listener is told how the refilter ended.
    */
   private final        CrawlAnalysisTask   refilterTask;
   /**
    * Stop watch object that times the entire process.
    */
   private final        StopWatch    stopWatch = new StopWatch();


   /**
    * newTask and newSaveTask are each called once, when the state is built, and the results are
    * kept for the state's lifetime.
    */
   AnalysisGateState(final CrawlAnalysisTask refilterTask,
                 final SpiderContext spiderContext,
                 Supplier<AbstractSpiderState2> resumeFactory) {

      // The base state runs the primary task; the secondary task is kept separately for onFinish.
      super("RefilterState",refilterTask.newTask(), spiderContext, resumeFactory);
      this.urlStore = refilterTask.newSaveTask();
      this.refilterTask = refilterTask;
      // Timing starts when the state is built, not when start() submits the task, so the logged
      // total includes any wait before start.
      stopWatch.start();
   }


   @Override
   final public void stopRefilter() {
      // Cancelling the refilter stops this state.
      markStopped();
   }


   @Override
   final void beginWork() {
      // Submit the refilter task to the crawl controller.
      spider.getDialogs().onRefilterStarted(refilterTask);
   }


   @Override
   final void finishWork() {
      // Cancelling clears the refilter and reports USER_CANCELLED instead of finishing it.
      spider.getDialogs().onRefilterStopComplete();
      // The listener hears USER_CANCELLED only after the dialogs have been told the stop is
      // complete.
      refilterTask.getListener().taskFinished(TaskOutcome.USER_CANCELLED);
   }


   /**
    * Logs the time taken by the refilter and reports success to the task listener.
    */
   @Override
   final void onFinish() {
      logger.info(() -> "total time for refilter: " + stopWatch.snapshot());
      // The dialogs are told first, then the listener gets SUCCESS.
      spider.getDialogs().onRefilterComplete();
      refilterTask.getListener().taskFinished(TaskOutcome.SUCCESS);
   }


   /**
    * Runs the secondary task to completion and reports success to the task listener.
    */
   @Override
   final void onCancel() {
      // The secondary task runs synchronously on the calling thread before success is reported.
      ProgressableTaskRunner.runToCompletion(urlStore);
      // SUCCESS is reported only after runToCompletion returns. If it throws, the listener is
      // never told.
      refilterTask.getListener().taskFinished(TaskOutcome.SUCCESS);
   }


   @Override
   void publishProgress(Progress progress) {
      // Progress goes to the refilter callback, not the crawl analysis one.
      spider.getDialogs().onRefilterProgressUpdate(progress);
   }


   @Override
   public final void remove(final RespiderRequest result) {
      // Remove and respider are logged and dropped, not queued, while the refilter runs.
      logger.warn("Ignoring remove of URLs in RefilterState");
   }


   @Override
   public final void respider(final RespiderRequest result) {
      logger.warn("Ignoring respider of URLs in RefilterState");
   }
}
