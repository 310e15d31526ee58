/*
 * Fans each SpiderController callback out to every registered listener, so the spider can report
 * crawl, load, save, diff, analysis, refilter and API events to a single object. Each method
 * passes its argument unchanged to dispatch, which calls the listeners in the order they were
 * added. Because the list is copy-on-write, listeners can be added or removed while an event is
 * being dispatched; a running dispatch keeps using the snapshot taken when it began. If a listener
 * throws, the exception ends the loop, and the listeners after it miss that event.
 */
package seo.spider.spider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.utils.utils.Progress;

public final class SpiderListenerList implements SpiderController {
	/**
	 * Each add or remove copies the backing array, while dispatch iterates without locking; this
	 * suits frequent events with rare registration.
	 */
	private final List<SpiderController> listeners = new CopyOnWriteArrayList<>();

	/**
	 * The package-private constructor lets only code in this package create the list.
	 */
	SpiderListenerList() {}

	/**
	 * A null listener is dropped silently. Duplicates are not checked, so a listener added twice
	 * receives every event twice.
	 */
	final void addListener(SpiderController dialogListener) {
		if (dialogListener != null) {
			this.listeners.add(dialogListener);
		}
	}

	/**
	 * Only the first matching entry is removed, so a listener added twice still receives each
	 * event once after one removal; removing a listener that is absent does nothing.
	 */
	final void removeListener(SpiderController dialogListener) {
		this.listeners.remove(dialogListener);
	}

	@Override
	public final void onStartCrawlComplete() {
		// Events without an argument use method references; each registration receives one call.
		dispatch(SpiderController::onStartCrawlComplete);
	}

	@Override
	public final void onCrawlComplete() {
		dispatch(SpiderController::onCrawlComplete);
	}

	@Override
	public final void onCrawlPausing(SpiderInterruptReason interruptMessage) {
		// The lambda captures the argument, so every listener receives the same object; a change
		// one listener makes to it is seen by the listeners after it.
		dispatch(l -> l.onCrawlPausing(interruptMessage));
	}

	@Override
	public final void onCrawlPauseComplete() {
		dispatch(SpiderController::onCrawlPauseComplete);
	}

	@Override
	public final void onRespiderComplete() {
		dispatch(SpiderController::onRespiderComplete);
	}

	@Override
	public final void onRemoveComplete() {
		dispatch(SpiderController::onRemoveComplete);
	}

	@Override
	public final void onClearCrawlComplete() {
		dispatch(SpiderController::onClearCrawlComplete);
	}

	@Override
	public final void onResumeCrawlComplete() {
		dispatch(SpiderController::onResumeCrawlComplete);
	}

	@Override
	public final void onCrawlProgressUpdate(SpiderProgress progress) {
		// Progress objects are passed as they are and not copied, as with every other argument
		// here.
		dispatch(l -> l.onCrawlProgressUpdate(progress));
	}

	@Override
	public final void onCrawlPerformanceUpdate(SpiderPerformance performanceData) {
		dispatch(l -> l.onCrawlPerformanceUpdate(performanceData));
	}

	@Override
	public final void onUnprocessProgressUpdate(Progress message) {
		dispatch(l -> l.onUnprocessProgressUpdate(message));
	}

	@Override
	public final void onCrawlLicenseLimitExceeded() {
		dispatch(SpiderController::onCrawlLicenseLimitExceeded);
	}

	@Override
	public final void onStartLoadSerpDataComplete() {
		dispatch(SpiderController::onStartLoadSerpDataComplete);
	}

	@Override
	public final void onLoadSerpDataProgressUpdate(SpiderProgress progress) {
		dispatch(l -> l.onLoadSerpDataProgressUpdate(progress));
	}

	@Override
	public final void onLoadSerpDataComplete() {
		dispatch(SpiderController::onLoadSerpDataComplete);
	}

	@Override
	public final void onLoadSerpDataPauseComplete() {
		dispatch(SpiderController::onLoadSerpDataPauseComplete);
	}

	@Override
	public final void onClearSerpDataComplete() {
		dispatch(SpiderController::onClearSerpDataComplete);
	}

	@Override
	public final void onResumeLoadSerpDataComplete() {
		dispatch(SpiderController::onResumeLoadSerpDataComplete);
	}

	@Override
	public final void onCrawlAnalysisStarted() {
		dispatch(SpiderController::onCrawlAnalysisStarted);
	}

	@Override
	public final void onCrawlAnalysisProgressUpdate(Progress message) {
		dispatch(l -> l.onCrawlAnalysisProgressUpdate(message));
	}

	@Override
	public final void onCrawlAnalysisStopped() {
		dispatch(SpiderController::onCrawlAnalysisStopped);
	}

	@Override
	public final void onCrawlAnalysisComplete() {
		dispatch(SpiderController::onCrawlAnalysisComplete);
	}

	@Override
	public final void onCrawlAnalysisClearComplete() {
		dispatch(SpiderController::onCrawlAnalysisClearComplete);
	}

	@Override
	public final void onLoadCrawlPreambleSuccess(CrawlFilePreamble preamble) {
		dispatch(l -> l.onLoadCrawlPreambleSuccess(preamble));
	}

	@Override
	public final void onLoadCrawlSuccess(CrawlRequest request) {
		dispatch(l -> l.onLoadCrawlSuccess(request));
	}

	/**
	 * Failures reach every listener, including the invalid-file case raised by
	 * AbstractSpiderState.loadCrawl.
	 */
	@Override
	public final void onLoadCrawlFailure(ReadFailure failure) {
		dispatch(l -> l.onLoadCrawlFailure(failure));
	}

	@Override
	public final void onLoadCrawlProgressUpdate(Progress message) {
		dispatch(l -> l.onLoadCrawlProgressUpdate(message));
	}

	@Override
	public final void onLoadCrawlCancelComplete() {
		dispatch(SpiderController::onLoadCrawlCancelComplete);
	}

	@Override
	public final void onSaveCrawlSuccess(ValidatedValue validatedValue) {
		dispatch(l -> l.onSaveCrawlSuccess(validatedValue));
	}

	@Override
	public final void onSaveCrawlFailure(ExportSetting export) {
		dispatch(l -> l.onSaveCrawlFailure(export));
	}

	@Override
	public final void onSaveCrawlProgressUpdate(Progress message) {
		dispatch(l -> l.onSaveCrawlProgressUpdate(message));
	}

	@Override
	public final void onSaveCrawlCancelComplete(FlagHolder holder) {
		dispatch(l -> l.onSaveCrawlCancelComplete(holder));
	}

	@Override
	public final void onGenerateCrawlDiffSuccess(String string) {
		dispatch(l -> l.onGenerateCrawlDiffSuccess(string));
	}

	@Override
	public final void onGenerateCrawlDiffFailure(ReadFailure failure) {
		dispatch(l -> l.onGenerateCrawlDiffFailure(failure));
	}

	@Override
	public final void onGenerateCrawlDiffCancelComplete() {
		dispatch(SpiderController::onGenerateCrawlDiffCancelComplete);
	}

	@Override
	public final void onGenerateCrawlDiffProgressUpdate(Progress errorMessage) {
		dispatch(l -> l.onGenerateCrawlDiffProgressUpdate(errorMessage));
	}

	@Override
	public final void onClearCrawlDiffComplete() {
		dispatch(SpiderController::onClearCrawlDiffComplete);
	}

	@Override
	public final void onRefilterStarted(CrawlAnalysisTask task) {
		dispatch(l -> l.onRefilterStarted(task));
	}

	@Override
	public final void onRefilterStopComplete() {
		dispatch(SpiderController::onRefilterStopComplete);
	}

	@Override
	public final void onRefilterComplete() {
		dispatch(SpiderController::onRefilterComplete);
	}

	@Override
	public final void onRefilterProgressUpdate(Progress message) {
		dispatch(l -> l.onRefilterProgressUpdate(message));
	}

	@Override
	public final void onApiPriorityRequestComplete(boolean isPaused) {
		dispatch(l -> l.onApiPriorityRequestComplete(isPaused));
	}

	@Override
	public final void onRenderingFailure(String string) {
		dispatch(l -> l.onRenderingFailure(string));
	}

	/**
	 * AbstractSpiderState.start raises this event when an idle-type state is started.
	 */
	@Override
	public final void onCliSpiderComplete() {
		dispatch(SpiderController::onCliSpiderComplete);
	}

	/**
	 * forEach iterates a snapshot of the array, so listeners added during the call only receive
	 * later events.
	 */
	private void dispatch(Consumer<SpiderController> action) {
		this.listeners.forEach(action);
	}
}
