package seo.spider.spider;

import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.utils.utils.Progress;

/**
 * A SpiderController whose every callback does nothing. Use it when a controller is required but
 * no reaction is wanted.
 */
public final class NoOpSpiderListener implements SpiderController {
   @Override
   public final void onStart() {
   }

   @Override
   public final void onProgress(SpiderProgress progress) {
   }

   @Override
   public final void onPerformance(SpiderPerformance performance) {
   }

   @Override
   public final void onFinish() {
   }

   @Override
   public final void onMessage(String message) {
   }

   @Override
   public final void onPaused() {
   }

   @Override
   public final void onInterrupt(SpiderInterruptReason reason) {
   }

   @Override
   public final void onResumed() {
   }

   @Override
   public final void onProgressMessage(Progress message) {
   }

   @Override
   public final void onStopped() {
   }

   @Override
   public final void onIdle() {
   }

   @Override
   public final void onCancel() {
   }

   @Override
   public final void onComplete() {
   }

   @Override
   public final void onRefilter() {
   }

   @Override
   public final void onStatusMessage(Progress message) {
   }

   @Override
   public final void onReset() {
   }

   @Override
   public final void onStopRequested() {
   }

   @Override
   public final void onSaveStarted() {
   }

   @Override
   public final void onPreamble(CrawlFilePreamble preamble) {
   }

   @Override
   public final void onCrawlRequest(CrawlRequest request) {
   }

   @Override
   public final void onReadFailure(ReadFailure failure) {
   }

   @Override
   public final void onClear() {
   }

   @Override
   public final void onSubProgress(Progress message) {
   }

   @Override
   public final void onValidated(ValidatedValue value) {
   }

   @Override
   public final void onExportSetting(ExportSetting setting) {
   }

   @Override
   public final void onFlag(FlagHolder flag) {
   }

   @Override
   public final void onProgressUpdate(Progress message) {
   }

   @Override
   public final void onLog(String message) {
   }

   @Override
   public final void onReadFailed(ReadFailure failure) {
   }

   @Override
   public final void onRetry() {
   }

   @Override
   public final void onWarning(Progress message) {
   }

   @Override
   public final void onBeginAnalysis() {
   }

   @Override
   public final void onAnalysisTask(CrawlAnalysisTask task) {
   }

   @Override
   public final void onSessionEnd() {
   }

   @Override
   public final void onCancelLoad() {
   }

   @Override
   public final void onFinalProgress(Progress message) {
   }

   @Override
   public final void onPausedChanged(boolean paused) {
   }

   @Override
   public final void onRunLoop() {
   }

   @Override
   public final void onProgressSnapshot(SpiderProgress progress) {
   }

   @Override
   public final void onTotal() {
   }

   @Override
   public final void onSave() {
   }

   @Override
   public final void onState() {
   }

   @Override
   public final void onNamed() {
   }

   @Override
   public final void onContinue() {
   }
}
