package seo.spider.spider;

import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Keeps the most recent crawl analysis progress for the progress snapshot; the other callbacks
 * carry nothing it reports.
 */
final class ProgressStats implements SpiderController {
	/**
	 * Starts as a zero progress with empty text, never null, so getMessage can be read before any
	 * update arrives.
	 */
	private Progress message = new Progress(0, 0, "");

	/**
	 * Synchronized with the writers, so a reader on another thread gets the reference last stored.
	 */
	final synchronized Progress getMessage() {
		return this.message;
	}

	/**
	 * A new zero progress replaces the old one, so a caller still holding the previous object
	 * keeps its values.
	 */
	final synchronized void clear() {
		this.message = new Progress(0, 0, "");
	}

	@Override
	public final synchronized void onCrawlAnalysisProgressUpdate(Progress msg) {
		// Only crawl analysis progress is kept. Crawl, load, save, diff, unprocess and refilter
		// progress callbacks are ignored.
		this.message = msg;
	}

	/**
	 * The remaining callbacks touch no state, so they are not synchronized.
	 */
	@Override
	public final void onStartCrawlComplete() {
		// NOP
	}

	@Override
	public final void onCrawlComplete() {
		// NOP
	}

	@Override
	public final void onCrawlPausing(SpiderInterruptReason reason) {
		// NOP
	}

	@Override
	public final void onCrawlPauseComplete() {
		// NOP
	}

	@Override
	public final void onRespiderComplete() {
		// NOP
	}

	@Override
	public final void onRemoveComplete() {
		// NOP
	}

	@Override
	public final void onClearCrawlComplete() {
		// NOP
	}

	@Override
	public final void onResumeCrawlComplete() {
		// NOP
	}

	@Override
	public final void onCrawlProgressUpdate(SpiderProgress progress) {
		// NOP
	}

	@Override
	public final void onCrawlPerformanceUpdate(SpiderPerformance performance) {
		// NOP
	}

	@Override
	public final void onUnprocessProgressUpdate(Progress msg) {
		// NOP
	}

	@Override
	public final void onCrawlLicenseLimitExceeded() {
		// NOP
	}

	@Override
	public final void onStartLoadSerpDataComplete() {
		// NOP
	}

	@Override
	public final void onLoadSerpDataProgressUpdate(SpiderProgress spiderProgress) {
		// NOP
	}

	@Override
	public final void onLoadSerpDataComplete() {
		// NOP
	}

	@Override
	public final void onLoadSerpDataPauseComplete() {
		// NOP
	}

	@Override
	public final void onClearSerpDataComplete() {
		// NOP
	}

	@Override
	public final void onResumeLoadSerpDataComplete() {
		// NOP
	}

	@Override
	public final void onCrawlAnalysisStarted() {
		// NOP
	}

	@Override
	public final void onLoadCrawlProgressUpdate(Progress msg) {
		// NOP
	}

	@Override
	public final void onCrawlAnalysisStopped() {
		// NOP
	}

	@Override
	public final void onCrawlAnalysisComplete() {
		// NOP
	}

	/**
	 * Clearing crawl analysis does not reset the message; only clear() does.
	 */
	@Override
	public final void onCrawlAnalysisClearComplete() {
		// NOP
	}

	@Override
	public final void onLoadCrawlPreambleSuccess(CrawlFilePreamble preamble) {
		// NOP
	}

	@Override
	public final void onLoadCrawlSuccess(CrawlRequest request) {
		// NOP
	}

	@Override
	public final void onLoadCrawlFailure(ReadFailure failure) {
		// NOP
	}

	@Override
	public final void onSaveCrawlProgressUpdate(Progress message) {
		// NOP
	}

	@Override
	public final void onLoadCrawlCancelComplete() {
		// NOP
	}

	@Override
	public final void onSaveCrawlSuccess(ValidatedValue next) {
		// NOP
	}

	@Override
	public final void onSaveCrawlFailure(ExportSetting setting) {
		// NOP
	}

	@Override
	public final void onGenerateCrawlDiffProgressUpdate(Progress message) {
		// NOP
	}

	@Override
	public final void onSaveCrawlCancelComplete(FlagHolder flag) {
		// NOP
	}

	@Override
	public final void onGenerateCrawlDiffSuccess(String validatedValue) {
		// NOP
	}

	@Override
	public final void onGenerateCrawlDiffFailure(ReadFailure failure) {
		// NOP
	}

	@Override
	public final void onGenerateCrawlDiffCancelComplete() {
		// NOP
	}

	/**
	 * Refilter progress is not recorded, so getMessage keeps the last crawl analysis value while a
	 * refilter runs.
	 */
	@Override
	public final void onRefilterProgressUpdate(Progress message) {
		// NOP
	}

	@Override
	public final void onClearCrawlDiffComplete() {
		// NOP
	}

	@Override
	public final void onRefilterStarted(CrawlAnalysisTask crawlAnalysisTask) {
		// NOP
	}

	@Override
	public final void onRefilterStopComplete() {
		// NOP
	}

	@Override
	public final void onRefilterComplete() {
		// NOP
	}

	@Override
	public final void onApiPriorityRequestComplete(boolean b) {
		// NOP
	}

	@Override
	public final void onRenderingFailure(String message) {
		// NOP
	}

	@Override
	public final void onCliSpiderComplete() {
		// NOP
	}
}
