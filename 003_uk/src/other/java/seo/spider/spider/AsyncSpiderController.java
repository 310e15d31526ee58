/*
 * Forwards every spider listener callback to the main window controller by wrapping the call in a
 * task and handing it to the FX executor, so the spider side returns without waiting for the UI.
 * The two final fields are the only state and are set once in the constructor. No callback
 * filters, merges or reorders anything here: each call becomes exactly one submitted task, and
 * arguments are passed through unchanged.
 */
package seo.spider.spider;

import java.util.concurrent.Executor;

import seo.spider.ui.MainWindowController;
import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.utils.fx.concurrent.FxExecutor;
import uk.co.mivotor.utils.utils.Progress;

/**
 * This is a proxy object for the SpiderController which will always jump to the UI thread to invoke the actual
 * methods.
 */
public final class AsyncSpiderController implements SpiderListener2 {
   /**
    * The actual implementation work object.
    */
   private final SpiderListener2 delegate;
   /**
    * The executor which runs the requests on the UI thread.
    */
   private final Executor        executor;

   /**
    * The delegate is the main window controller, so every callback below is handed to the FX
    * executor and runs on the UI thread.
    */
   public AsyncSpiderController(final MainWindowController mainWindowController, final FxExecutor executor) {
      // Assigning the controller to a SpiderListener2 field means MainWindowController must
      // implement that interface, so every method below resolves against the controller's own
      // handlers.
      delegate = mainWindowController;
      // Only execute is ever called on this field, so no callback returns a result or completion
      // signal to the spider thread.
      this.executor = executor;
   }


   @Override
   public final void onStart() {
      // Calls return before the UI has handled them; events arrive in the order the executor runs
      // them, not necessarily at once.
      executor.execute(delegate::onStart);
   }


   /**
    * A bound method reference evaluates its receiver when it is created. If delegate were null,
    * this line would throw NullPointerException on the calling thread at submission, not later
    * inside the executor task.
    */
   @Override
   public final void onStop() {
      executor.execute(delegate::onStop);
   }


   @Override
   public final void onLowResource(final SpiderInterruptReason severity) {
      // Arguments are captured by the lambda, so a mutable object such as a Progress may change
      // before the UI thread reads it.
      executor.execute(() -> delegate.onLowResource(severity));
   }


   @Override
   public final void onClear() {
      executor.execute(delegate::onClear);
   }


   /**
    * Repeated calls are not coalesced. Three onProgress calls in quick succession submit three
    * tasks, and the UI handler runs three times with the same Progress reference.
    */
   @Override
   public final void onProgress(final Progress progress) {
      executor.execute(() -> delegate.onProgress(progress));
   }


   @Override
   public final void onFinish() {
      executor.execute(delegate::onFinish);
   }


   @Override
   public final void onCancel() {
      executor.execute(delegate::onCancel);
   }


   @Override
   public final void onReset() {
      executor.execute(delegate::onReset);
   }


   @Override
   public final void onRefresh() {
      executor.execute(delegate::onRefresh);
   }


   @Override
   public final void onPerformance(final SpiderPerformance performance) {
      executor.execute(() -> delegate.onPerformance(performance));
   }


   /**
    * The SpiderProgress reference is forwarded as is. This method and onSpiderProgressUpdate stay
    * separate entry points that both take this type, each reaching its own handler on the
    * delegate.
    */
   @Override
   public final void onSpiderProgress(final SpiderProgress spiderProgress) {
      executor.execute(() -> delegate.onSpiderProgress(spiderProgress));
   }


   @Override
   public final void onSave() {
      executor.execute(delegate::onSave);
   }


   @Override
   public final void onProgressMessage(final Progress progress) {
      executor.execute(() -> delegate.onProgressMessage(progress));
   }


   @Override
   public final void onLoad() {
      executor.execute(delegate::onLoad);
   }


   @Override
   public final void onContinue() {
      executor.execute(delegate::onContinue);
   }


   @Override
   public final void onPause() {
      executor.execute(delegate::onPause);
   }


   @Override
   public final void onPreamble(final CrawlFilePreamble crawlFilePreamble) {
      executor.execute(() -> delegate.onPreamble(crawlFilePreamble));
   }


   @Override
   public final void onRunContext(final CrawlRequest spiderRunContext) {
      executor.execute(() -> delegate.onRunContext(spiderRunContext));
   }


   /**
    * Failures are not handled or logged here. The ReadFailure goes straight to the delegate, and
    * onErrorMessage below forwards the same type to a different handler.
    */
   @Override
   public final void onError(final ReadFailure errorMessage) {
      executor.execute(() -> delegate.onError(errorMessage));
   }


   @Override
   public final void onResume() {
      executor.execute(delegate::onResume);
   }


   @Override
   public final void onProgressPercent(final Progress progress) {
      executor.execute(() -> delegate.onProgressPercent(progress));
   }


   /**
    * The ValidatedValue is passed through without being inspected, so any success or failure
    * checks are left to the delegate's onSaveSuccess.
    */
   @Override
   public final void onSaveSuccess(final ValidatedValue saveCrawlSuccess) {
      executor.execute(() -> delegate.onSaveSuccess(saveCrawlSuccess));
   }


   @Override
   public final void onFlag(final FlagHolder booleanFlag) {
      executor.execute(() -> delegate.onFlag(booleanFlag));
   }


   @Override
   public final void onFlaggedValue(final ExportSetting flaggedValue) {
      executor.execute(() -> delegate.onFlaggedValue(flaggedValue));
   }


   @Override
   public final void onProgressCurrent(final Progress progress) {
      executor.execute(() -> delegate.onProgressCurrent(progress));
   }


   @Override
   public final void onFlush() {
      executor.execute(delegate::onFlush);
   }


   /**
    * The message string is not checked or trimmed, so a null or empty message reaches the delegate
    * exactly as given.
    */
   @Override
   public final void onMessage(String message) {
      executor.execute(() -> delegate.onMessage(message));
   }


   @Override
   public final void onWarning(String message) {
      executor.execute(() -> delegate.onWarning(message));
   }


   @Override
   public final void onErrorMessage(final ReadFailure errorMessage) {
      executor.execute(() -> delegate.onErrorMessage(errorMessage));
   }


   @Override
   public final void onClearResults() {
      executor.execute(delegate::onClearResults);
   }


   @Override
   public final void onProgressTotal(final Progress progress) {
      executor.execute(() -> delegate.onProgressTotal(progress));
   }


   /**
    * Like the other no-argument callbacks, this captures nothing but the delegate. Running it
    * later on the UI thread gives the same call it would make immediately.
    */
   @Override
   public final void onUpdate() {
      executor.execute(delegate::onUpdate);

   }


   /**
    * The analysis task object is handed to the UI thread by reference. Any work it starts is
    * triggered by the delegate, not by this proxy.
    */
   @Override
   public final void onAnalysisTask(final CrawlAnalysisTask crawlAnalysisTask) {
      executor.execute(() -> delegate.onAnalysisTask(crawlAnalysisTask));
   }


   @Override
   public final void onClearState() {
      executor.execute(delegate::onClearState);
   }


   @Override
   public final void onSendUpdate() {
      executor.execute(delegate::onSendUpdate);
   }


   @Override
   public final void onProgressWrap(final Progress progress) {
      executor.execute(() -> delegate.onProgressWrap(progress));
   }


   @Override
   public final void onActive(final boolean isRunning) {
      // The boolean is captured at call time, so later calls cannot change the value this one
      // delivers.
      executor.execute(() -> delegate.onActive(isRunning));
   }


   @Override
   public final void onRunTasks() {
      executor.execute(delegate::onRunTasks);
   }


   @Override
   public final void onSpiderProgressUpdate(final SpiderProgress spiderProgress) {
      executor.execute(() -> delegate.onSpiderProgressUpdate(spiderProgress));
   }


   @Override
   public final void onWaitingCount() {
      executor.execute(delegate::onWaitingCount);
   }


   @Override
   public final void onWorkerStart() {
      executor.execute(delegate::onWorkerStart);
   }


   @Override
   public final void onTimeout() {
      executor.execute(delegate::onTimeout);
   }


   @Override
   public final void onSettings() {
      executor.execute(delegate::onSettings);
   }


   /**
    * The last callback follows the same pattern as every other method. A new listener method only
    * needs one more line that wraps the delegate call in executor.execute.
    */
   @Override
   public final void onStateName() {
      executor.execute(delegate::onStateName);
   }
}
