/*
 * Every `SpiderController` callback in this class has an empty body. Where it is installed, crawl,
 * load, save, SERP, diff, analysis and refilter events get no reaction. Each call returns at once
 * with no state kept, so one instance can be shared freely.
 */
package seo.spider.spider;

import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.utils.utils.Progress;

public final class NoOpSpiderListener implements SpiderController {
   /**
    * Crawl start, progress, performance and completion updates are all ignored.
    */
   @Override
   public final void onStartCrawlComplete() {
   }

   @Override
   public final void onCrawlProgressUpdate(SpiderProgress progress) {
   }

   @Override
   public final void onCrawlPerformanceUpdate(SpiderPerformance performance) {
   }

   @Override
   public final void onCrawlComplete() {
   }

   @Override
   public final void onGenerateCrawlDiffSuccess(String message) {
   }

   @Override
   public final void onCrawlPauseComplete() {
   }

   /**
    * The pause reason is dropped; nothing records why the crawl paused.
    */
   @Override
   public final void onCrawlPausing(SpiderInterruptReason reason) {
   }

   @Override
   public final void onRespiderComplete() {
   }

   @Override
   public final void onUnprocessProgressUpdate(Progress message) {
   }

   @Override
   public final void onRemoveComplete() {
   }

   @Override
   public final void onClearCrawlComplete() {
   }

   @Override
   public final void onResumeCrawlComplete() {
   }

   @Override
   public final void onCrawlLicenseLimitExceeded() {
   }

   /**
    * SERP data load, pause, resume and clear events have no effect.
    */
   @Override
   public final void onStartLoadSerpDataComplete() {
   }

   @Override
   public final void onCrawlAnalysisProgressUpdate(Progress message) {
   }

   @Override
   public final void onLoadSerpDataComplete() {
   }

   @Override
   public final void onLoadSerpDataPauseComplete() {
   }

   @Override
   public final void onClearSerpDataComplete() {
   }

   /**
    * Load results and load failures are ignored, so a failed load goes unreported through this
    * listener.
    */
   @Override
   public final void onLoadCrawlPreambleSuccess(CrawlFilePreamble preamble) {
   }

   @Override
   public final void onLoadCrawlSuccess(CrawlRequest request) {
   }

   @Override
   public final void onLoadCrawlFailure(ReadFailure failure) {
   }

   @Override
   public final void onResumeLoadSerpDataComplete() {
   }

   @Override
   public final void onLoadCrawlProgressUpdate(Progress message) {
   }

   /**
    * Save success, failure, cancel and progress are all discarded, including the failure setting
    * passed in.
    */
   @Override
   public final void onSaveCrawlSuccess(ValidatedValue value) {
   }

   @Override
   public final void onSaveCrawlFailure(ExportSetting setting) {
   }

   @Override
   public final void onSaveCrawlCancelComplete(FlagHolder flag) {
   }

   @Override
   public final void onSaveCrawlProgressUpdate(Progress message) {
   }

   @Override
   public final void onRenderingFailure(String message) {
   }

   /**
    * Diff failures, like the other failure callbacks here, are swallowed silently.
    */
   @Override
   public final void onGenerateCrawlDiffFailure(ReadFailure failure) {
   }

   /**
    * Analysis and refilter lifecycle and progress calls do nothing.
    */
   @Override
   public final void onCrawlAnalysisStarted() {
   }

   @Override
   public final void onGenerateCrawlDiffProgressUpdate(Progress message) {
   }

   @Override
   public final void onCrawlAnalysisStopped() {
   }

   @Override
   public final void onRefilterStarted(CrawlAnalysisTask task) {
   }

   @Override
   public final void onCrawlAnalysisComplete() {
   }

   @Override
   public final void onCrawlAnalysisClearComplete() {
   }

   @Override
   public final void onRefilterProgressUpdate(Progress message) {
   }

   @Override
   public final void onApiPriorityRequestComplete(boolean paused) {
   }

   @Override
   public final void onLoadCrawlCancelComplete() {
   }

   @Override
   public final void onLoadSerpDataProgressUpdate(SpiderProgress progress) {
   }

   @Override
   public final void onGenerateCrawlDiffCancelComplete() {
   }

   @Override
   public final void onClearCrawlDiffComplete() {
   }

   @Override
   public final void onRefilterStopComplete() {
   }

   @Override
   public final void onRefilterComplete() {
   }

   /**
    * CLI completion is also ignored, so nothing here signals that a run has ended.
    */
   @Override
   public final void onCliSpiderComplete() {
   }
}
